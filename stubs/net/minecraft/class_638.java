// Stand-in for Minecraft's ClientWorld: an empty world the model renderer is handed.
package net.minecraft;

public class class_638 implements class_1920 {
}
