// Stand-in for Minecraft's ShaderProgram: only a name, which draws print.
package net.minecraft;

public class class_5944 {
    final String name;

    class_5944(String name) {
        this.name = name;
    }
}
