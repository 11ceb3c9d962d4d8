// Replacement for WorldEdit's ClipboardReader (worldedit-core is not served here): reads a Sponge
// schematic, version 2 or 3, from a gzip-compressed NBT stream.
package com.sk89q.worldedit.extent.clipboard.io;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.block.BlockState;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;

/**
 * WorldEdit's ClipboardReader is an interface, with one implementation for each format; this class
 * reads only Sponge schematics.
 */
public class ClipboardReader implements Closeable {
    private final InputStream in;

    ClipboardReader(InputStream in) {
        this.in = in;
    }

    /**
     * Version 3 keeps the fields of version 2 in a compound Schematic, with its Palette and Data
     * (version 2: BlockData) in a compound Blocks. BlockData holds one varint palette index a
     * block.
     */
    public Clipboard read() throws IOException {
        CompoundBinaryTag root = BinaryTagIO.unlimitedReader().read(in, BinaryTagIO.Compression.GZIP);
        CompoundBinaryTag schematic = root.get("Schematic") instanceof CompoundBinaryTag inner ? inner : root;
        // Only size, offset, palette and block data are read here, whereas WorldEdit's Sponge
        // reader also loads block entities, entities and biomes.
        CompoundBinaryTag blocks = schematic.get("Blocks") instanceof CompoundBinaryTag inner ? inner : schematic;
        byte[] data = blocks.getByteArray(blocks == schematic ? "BlockData" : "Data");
        int width = schematic.getShort("Width") & 0xFFFF;
        int height = schematic.getShort("Height") & 0xFFFF;
        int length = schematic.getShort("Length") & 0xFFFF;
        int[] offset = schematic.getIntArray("Offset", new int[3]);

        CompoundBinaryTag paletteTag = blocks.getCompound("Palette");
        Map<Integer, BlockState> palette = new HashMap<>();
        for (String text : paletteTag.keySet()) {
            if (paletteTag.get(text) instanceof IntBinaryTag index) {
                palette.put(index.value(), new BlockState(text));
            }
        }

        BlockState[] states = new BlockState[width * height * length];
        if (states.length == 0 || palette.isEmpty()) {
            throw new IOException("not a Sponge schematic");
        }
        int at = 0;
        for (int i = 0; i < states.length; i++) {
            int index = 0;
            for (int shift = 0; ; shift += 7) {
                if (at >= data.length) {
                    throw new IOException("block data ends after " + i + " of " + states.length + " blocks");
                }
                byte b = data[at++];
                index |= (b & 0x7F) << shift;
                if (b >= 0) {
                    break;
                }
            }
            states[i] = palette.get(index);
            if (states[i] == null) {
                throw new IOException("palette has no index " + index);
            }
        }
        return new Clipboard(BlockVector3.at(offset[0], offset[1], offset[2]), width, height, length, states);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
