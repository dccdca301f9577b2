// Stand-in for Mojang's blaze3d (not served here): records vertices (position through the matrix, RGBA)
// instead of uploading them.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder {
    /** The vertices of the last drawn batch: x, y, z, r, g, b, a. */
    public final List<float[]> drawn = new ArrayList<>();
    private final List<float[]> building = new ArrayList<>();
    private float[] vertex;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        building.clear();
    }

    public BufferBuilder m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
        vertex = new float[] {p.x, p.y, p.z, 0, 0, 0, 0};
        return this;
    }

    public BufferBuilder m_6122_(int r, int g, int b, int a) {
        vertex[3] = r;
        vertex[4] = g;
        vertex[5] = b;
        vertex[6] = a;
        return this;
    }

    public void m_5752_() {
        building.add(vertex);
    }

    void end() {
        drawn.clear();
        drawn.addAll(building);
        building.clear();
    }
}
