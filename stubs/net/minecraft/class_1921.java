// Stand-in for Minecraft's RenderLayer: the five block layers; starting and ending one does
// nothing.
package net.minecraft;

public class class_1921 {
    private static final class_1921 SOLID = new class_1921();
    private static final class_1921 CUTOUT_MIPPED = new class_1921();
    private static final class_1921 CUTOUT = new class_1921();
    private static final class_1921 TRANSLUCENT = new class_1921();
    private static final class_1921 TRIPWIRE = new class_1921();

    public static class_1921 method_23577() {
        return SOLID;
    }

    public static class_1921 method_23579() {
        return CUTOUT_MIPPED;
    }

    public static class_1921 method_23581() {
        return CUTOUT;
    }

    public static class_1921 method_23583() {
        return TRANSLUCENT;
    }

    public static class_1921 method_29997() {
        return TRIPWIRE;
    }

    /**
     * Every layer gives 256 here, unlike Minecraft, where the block layers give larger, differing
     * expected buffer sizes.
     */
    public int method_22722() {
        return 256;
    }

    public void method_23516() {
    }

    public void method_23518() {
    }
}
