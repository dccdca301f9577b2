// Stand-in for Minecraft (not served here).
package net.minecraft.world.entity.player;

public class Inventory {
    /** selected hotbar slot */
    public int f_35977_;
}
