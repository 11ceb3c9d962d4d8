// Stand-in for Minecraft's BlockState: a block with one value for each of its properties.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class class_2680 {
    final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Collection<class_2769<?>> method_28501() {
        return values.keySet();
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    /**
     * Every invisible block in this stand-in is an air.
     */
    public boolean method_26215() {
        return block.renderType == class_2464.field_11455;
    }

    public class_2464 method_26217() {
        return block.renderType;
    }

    public long method_26190(class_2338 pos) {
        return Objects.hash(pos.x, pos.y, pos.z);
    }
}
