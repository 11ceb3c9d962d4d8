// Stand-in for Minecraft's RenderSystem: render state calls that do nothing here.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

public class RenderSystem {
    public static void enableDepthTest() {
    }

    public static void depthMask(boolean mask) {
    }

    public static void enableCull() {
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
    }

    public static void setShader(Supplier<class_5944> program) {
    }
}
