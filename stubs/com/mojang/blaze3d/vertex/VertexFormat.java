// Stand-in for Mojang's blaze3d (not served here).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        QUADS
    }
}
