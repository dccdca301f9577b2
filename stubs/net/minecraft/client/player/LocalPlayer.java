// Stand-in for Minecraft (not served here). As TACZ's mixins do, the local player is a client gun operator.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.client.gameplay.LocalPlayerDataHolder;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player implements IClientPlayerGunOperator {
    private final LocalPlayerDataHolder dataHolder = new LocalPlayerDataHolder();
    /** ms until the gun can fire again */
    public long shootCoolDown;

    public LocalPlayer(GameProfile profile) {
        super(profile);
    }

    @Override
    public LocalPlayerDataHolder getDataHolder() {
        return dataHolder;
    }

    @Override
    public boolean isAim() {
        return dataHolder.isAiming;
    }

    @Override
    public long getClientShootCoolDown() {
        return shootCoolDown;
    }
}
