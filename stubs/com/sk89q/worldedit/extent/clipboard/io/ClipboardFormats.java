// Replacement for WorldEdit's ClipboardFormats (worldedit-core is not served here): finds the
// format that reads a file.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ClipboardFormats {
    private static final ClipboardFormat SPONGE = new ClipboardFormat();

    /**
     * The format that reads this file whole, or null when none does.
     */
    public static ClipboardFormat findByFile(File file) {
        try (ClipboardReader reader = SPONGE.getReader(new FileInputStream(file))) {
            reader.read();
            return SPONGE;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
