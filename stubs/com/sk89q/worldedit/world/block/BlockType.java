// Replacement for WorldEdit's BlockType (worldedit-core is not served here): a block id.
package com.sk89q.worldedit.world.block;

public class BlockType {
    private final String id;

    BlockType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
