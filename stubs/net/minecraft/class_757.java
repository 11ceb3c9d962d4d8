// Stand-in for Minecraft's GameRenderer: owns the frame's camera and hands out one shader program
// per block layer.
package net.minecraft;

public class class_757 {
    /**
     * Each program here is a fixed object holding only a name, unlike Minecraft, which hands out
     * the programs it loads from resources.
     */
    private static final class_5944 SOLID = new class_5944("solid");
    private static final class_5944 CUTOUT_MIPPED = new class_5944("cutout_mipped");
    private static final class_5944 CUTOUT = new class_5944("cutout");
    private static final class_5944 TRANSLUCENT = new class_5944("translucent");
    private static final class_5944 TRIPWIRE = new class_5944("tripwire");

    class_4184 camera;
    private final class_765 lightmap = new class_765();

    public class_765 method_22974() {
        return lightmap;
    }

    public static class_5944 method_34495() {
        return SOLID;
    }

    public static class_5944 method_34496() {
        return CUTOUT_MIPPED;
    }

    public static class_5944 method_34497() {
        return CUTOUT;
    }

    public static class_5944 method_34498() {
        return TRANSLUCENT;
    }

    public static class_5944 method_34532() {
        return TRIPWIRE;
    }
}
