// Stand-in for Minecraft's BlockRenderView (type only).
package net.minecraft;

public interface class_1920 {
}
