// Stand-in for Mojang's blaze3d (not served here): no renderer, so the render state calls do nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShader(Supplier<?> shader) {
    }

    public static void disableBlend() {
    }
}
