// Stand-in for Minecraft's Property: a name and the values it parses, by their text.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public class class_2769<T extends Comparable<T>> {
    private final String name;
    final List<T> values;

    @SafeVarargs
    class_2769(String name, T... values) {
        this.name = name;
        this.values = List.of(values);
    }

    public String method_11899() {
        return name;
    }

    public Optional<T> method_11900(String text) {
        return values.stream().filter(value -> value.toString().equals(text)).findFirst();
    }
}
