// Stand-in for Minecraft's BlockRenderManager: one model renderer, and one cube model for every
// state.
package net.minecraft;

public class class_776 {
    private final class_778 modelRenderer = new class_778();
    private final class_1087 cube = new class_1087();

    public class_778 method_3350() {
        return modelRenderer;
    }

    public class_1087 method_3349(class_2680 state) {
        return cube;
    }
}
