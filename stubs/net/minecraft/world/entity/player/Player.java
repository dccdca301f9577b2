// Stand-in for Minecraft (not served here).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();

    /**
     * Unlike Minecraft's constructor, this one takes no level, spawn position or yaw.
     */
    public Player(GameProfile profile) {
        super(profile.getId());
        this.profile = profile;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }
}
