// Stand-in for Minecraft's LightmapTextureManager: enabling it does nothing.
package net.minecraft;

public class class_765 {
    public void method_3316() {
    }
}
