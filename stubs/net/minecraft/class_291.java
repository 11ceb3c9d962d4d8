// Stand-in for Minecraft's VertexBuffer: keeps the uploaded vertex count, prints each draw and
// each free instead of using a GPU.
package net.minecraft;

import java.util.Locale;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_291 implements AutoCloseable {
    private int vertices;

    public class_291(class_8555 usage) {
    }

    public void method_1353() {
    }

    public void method_1352(class_287.class_7433 buffer) {
        vertices = buffer.vertices;
    }

    public static void method_1354() {
    }

    /**
     * The view matrix is camera-relative, so the camera's position is added back to print where
     * the buffer's origin is in the world.
     */
    public void method_34427(Matrix4f view, Matrix4f projection, class_5944 program) {
        Vector3f t = view.getTranslation(new Vector3f());
        class_243 cam = class_310.method_1551().field_1773.camera.method_19326();
        System.out.println(String.format(Locale.ROOT, "draw %s vertices=%d at %.2f %.2f %.2f",
                program.name, vertices, t.x + cam.field_1352, t.y + cam.field_1351, t.z + cam.field_1350));
    }

    @Override
    public void close() {
        System.out.println("free vertices=" + vertices);
        vertices = 0;
    }

    public enum class_8555 {
        field_44793
    }
}
