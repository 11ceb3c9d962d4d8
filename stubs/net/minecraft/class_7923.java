// Stand-in for Minecraft's Registries: a block registry holding a handful of blocks.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_7923 {
    public static final BlockRegistry field_41175 = new BlockRegistry();

    public static final class BlockRegistry {
        private final Map<class_2960, class_2248> blocks = new HashMap<>();

        private BlockRegistry() {
            class_2769<String> facing = new class_2769<>("facing", "north", "south", "west", "east");
            for (String air : new String[] {"air", "cave_air", "void_air"}) {
                add(air, new class_2248(class_2464.field_11455, class_1921.method_23577()));
            }
            add("stone", new class_2248(class_2464.field_11458, class_1921.method_23577()));
            add("glass", new class_2248(class_2464.field_11458, class_1921.method_23581()));
            add("oak_leaves", new class_2248(class_2464.field_11458, class_1921.method_23579()));
            add("white_stained_glass", new class_2248(class_2464.field_11458, class_1921.method_23583()));
            add("tripwire", new class_2248(class_2464.field_11458, class_1921.method_29997()));
            // Minecraft's stairs also have shape and waterlogged properties, and its chest has
            // type and waterlogged; this registry gives these blocks only the properties listed
            // here.
            add("oak_stairs", new class_2248(class_2464.field_11458, class_1921.method_23577(),
                    facing, new class_2769<>("half", "bottom", "top")));
            add("chest", new class_2248(class_2464.field_11456, class_1921.method_23577(), facing));
        }

        private void add(String name, class_2248 block) {
            blocks.put(class_2960.method_12829(name), block);
        }

        public Optional<class_2248> method_17966(class_2960 id) {
            return Optional.ofNullable(blocks.get(id));
        }
    }
}
