// Stand-in for Minecraft's BakedModel (type only): every model here is a unit cube.
package net.minecraft;

public class class_1087 {
}
