// Stand-in for Minecraft (not served here): the entity state the mod reads, as plain fields.
package net.minecraft.world.entity;

import java.util.UUID;

public class Entity {
    private final UUID uuid;
    public double x;
    public double y;
    public double z;
    /** xo, zo: the position of the last tick. */
    public double f_19854_;
    public double f_19856_;
    public float yRot;
    public float xRot;
    /** yRotO, xRotO */
    public float f_19859_;
    public float f_19860_;
    /** tickCount */
    public int f_19797_;
    public boolean alive = true;
    public boolean spectator;
    public boolean onGround = true;
    public boolean inWater;

    public Entity(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    /** getEyeY of a standing player */
    public double m_20188_() {
        return y + 1.62;
    }

    public double m_20189_() {
        return z;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20069_() {
        return inWater;
    }

    public boolean m_6084_() {
        return alive;
    }

    public boolean m_5833_() {
        return spectator;
    }
}
