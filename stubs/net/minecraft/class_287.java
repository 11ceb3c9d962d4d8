// Stand-in for Minecraft's BufferBuilder: counts the vertices written between begin and end.
package net.minecraft;

public class class_287 implements class_4588 {
    private int vertices;

    public class_287(int initialCapacity) {
    }

    public void method_1328(class_293.class_5596 mode, class_293 format) {
        vertices = 0;
    }

    @Override
    public void vertex(float x, float y, float z) {
        vertices++;
    }

    public class_7433 method_1326() {
        return new class_7433(vertices);
    }

    // Stand-in for BuiltBuffer: the finished vertex data, here its count.
    public static class class_7433 {
        final int vertices;

        class_7433(int vertices) {
            this.vertices = vertices;
        }
    }
}
