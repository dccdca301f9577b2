// Stand-in for Minecraft (not served here).
package net.minecraft.world.entity.player;

public class Abilities {
    /** flying */
    public boolean f_35935_;
}
