// Stand-in for the TACZ gun mod (not served here): the local player's aiming animation state.
package com.tacz.guns.client.gameplay;

import com.tacz.guns.entity.shooter.ShooterDataHolder;

public class LocalPlayerDataHolder extends ShooterDataHolder {
    public float clientAimingProgress;
    public static float oldAimingProgress;
}
