// Stand-in for the TACZ gun mod (not served here): the local player's gun handling.
package com.tacz.guns.api.client.gameplay;

import com.tacz.guns.client.gameplay.LocalPlayerDataHolder;

public interface IClientPlayerGunOperator {
    void aim(boolean isAim);

    boolean isAim();

    LocalPlayerDataHolder getDataHolder();

    long getClientShootCoolDown();
}
