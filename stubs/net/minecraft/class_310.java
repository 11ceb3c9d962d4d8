// Stand-in for Minecraft's MinecraftClient (a host program, not rebuilt): the client singleton
// that StandInClient fills in.
package net.minecraft;

import java.io.File;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public File field_1697 = new File(".");
    public final class_757 field_1773 = new class_757();
    private final class_776 blockRenderManager = new class_776();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_776 method_1541() {
        return blockRenderManager;
    }
}
