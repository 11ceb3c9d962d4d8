// Stand-in for Minecraft's BlockModelRenderer: writes a unit cube, six quads, per block.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_778 {
    public void method_3374(class_1920 world, class_1087 model, class_2680 state, class_2338 pos, class_4587 matrices,
            class_4588 vertexConsumer, boolean cull, class_5819 random, long seed, int overlay) {
        Matrix4f position = matrices.method_23760().method_23761();
        float[] corner = new float[3];
        // Face f lies on axis f / 2 at side f % 2; its four corners take the other two axes
        // from the bits of c.
        for (int f = 0; f < 6; f++) {
            for (int c = 0; c < 4; c++) {
                corner[f / 2] = f % 2;
                corner[(f / 2 + 1) % 3] = c & 1;
                corner[(f / 2 + 2) % 3] = c >> 1;
                Vector3f v = position.transformPosition(corner[0], corner[1], corner[2], new Vector3f());
                vertexConsumer.vertex(v.x, v.y, v.z);
            }
        }
    }
}
