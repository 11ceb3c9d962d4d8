// Replacement for WorldEdit's BlockState (worldedit-core is not served here): a block state as
// its text, such as minecraft:oak_stairs[facing=east,half=top].
package com.sk89q.worldedit.world.block;

public class BlockState {
    private final String text;
    private final BlockType type;

    public BlockState(String text) {
        this.text = text;
        int bracket = text.indexOf('[');
        this.type = new BlockType(bracket < 0 ? text : text.substring(0, bracket));
    }

    public BlockType getBlockType() {
        return type;
    }

    public String getAsString() {
        return text;
    }
}
