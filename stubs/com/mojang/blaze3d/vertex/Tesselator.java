// Stand-in for Mojang's blaze3d (not served here): one shared buffer; drawing keeps its batch.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    public BufferBuilder m_85915_() {
        return builder;
    }

    /** Draws the batch: here, keeps its vertices in the builder's drawn list. */
    public void m_85914_() {
        builder.end();
    }
}
