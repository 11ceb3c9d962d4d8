// Replacement for WorldEdit's Clipboard (worldedit-core is not served here): a box of block
// states from its minimum point, x fastest, then z, then y.
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockState;

public class Clipboard {
    private final BlockVector3 min;
    private final int width;
    private final int height;
    private final int length;
    private final BlockState[] blocks;

    public Clipboard(BlockVector3 min, int width, int height, int length, BlockState[] blocks) {
        this.min = min;
        this.width = width;
        this.height = height;
        this.length = length;
        this.blocks = blocks;
    }

    public BlockVector3 getMinimumPoint() {
        return min;
    }

    public BlockVector3 getMaximumPoint() {
        return BlockVector3.at(min.getX() + width - 1, min.getY() + height - 1, min.getZ() + length - 1);
    }

    public BlockState getBlock(BlockVector3 pos) {
        int x = pos.getX() - min.getX();
        int y = pos.getY() - min.getY();
        int z = pos.getZ() - min.getZ();
        return blocks[x + z * width + y * width * length];
    }
}
