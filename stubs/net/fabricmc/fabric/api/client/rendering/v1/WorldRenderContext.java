// Stand-in for Fabric API's WorldRenderContext: what a world render event hands its handlers.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4604;
import org.joml.Matrix4f;

public interface WorldRenderContext {
    class_4184 camera();

    class_4587 matrixStack();

    class_4604 frustum();

    Matrix4f projectionMatrix();
}
