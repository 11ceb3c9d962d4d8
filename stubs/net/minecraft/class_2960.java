// Stand-in for Minecraft's Identifier: namespace:path, the namespace minecraft when left out.
package net.minecraft;

public final class class_2960 {
    private final String id;

    private class_2960(String id) {
        this.id = id;
    }

    /**
     * Null for text that is no valid id: only lower-case letters, digits and _-. are allowed, and
     * / in the path.
     */
    public static class_2960 method_12829(String text) {
        if (!text.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+")) {
            return null;
        }
        return new class_2960(text.contains(":") ? text : "minecraft:" + text);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 identifier && identifier.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
