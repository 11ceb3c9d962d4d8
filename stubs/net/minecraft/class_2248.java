// Stand-in for Minecraft's Block: its render type, its layer and its properties.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 {
    final class_2464 renderType;
    final class_1921 layer;
    private final class_2680 defaultState;

    /**
     * Each property starts at the first value it lists.
     */
    class_2248(class_2464 renderType, class_1921 layer, class_2769<?>... properties) {
        this.renderType = renderType;
        this.layer = layer;
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> property : properties) {
            values.put(property, property.values.get(0));
        }
        defaultState = new class_2680(this, values);
    }

    public class_2680 method_9564() {
        return defaultState;
    }
}
