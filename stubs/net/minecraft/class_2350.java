// Stand-in for Minecraft's Direction and its Axis.
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0, class_2351.field_11052),
    field_11036("up", 0, 1, 0, class_2351.field_11052),
    field_11043("north", 0, 0, -1, class_2351.field_11051),
    field_11035("south", 0, 0, 1, class_2351.field_11051),
    field_11039("west", -1, 0, 0, class_2351.field_11048),
    field_11034("east", 1, 0, 0, class_2351.field_11048);

    private final String name;
    private final int x;
    private final int y;
    private final int z;
    private final class_2351 axis;

    class_2350(String name, int x, int y, int z, class_2351 axis) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.axis = axis;
    }

    public String method_10151() {
        return name;
    }

    public int method_10148() {
        return x;
    }

    public int method_10164() {
        return y;
    }

    public int method_10165() {
        return z;
    }

    public class_2351 method_10166() {
        return axis;
    }

    public enum class_2351 {
        field_11048,
        field_11052,
        field_11051
    }
}
