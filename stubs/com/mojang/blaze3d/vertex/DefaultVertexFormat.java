// Stand-in for Mojang's blaze3d (not served here).
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /** Position and colour. */
    public static final VertexFormat f_85815_ = new VertexFormat();

    private DefaultVertexFormat() {
    }
}
