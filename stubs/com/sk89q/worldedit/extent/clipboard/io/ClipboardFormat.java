// Replacement for WorldEdit's ClipboardFormat (worldedit-core is not served here): the Sponge
// schematic format, the only one here.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.InputStream;

public class ClipboardFormat {
    ClipboardFormat() {
    }

    public ClipboardReader getReader(InputStream in) {
        return new ClipboardReader(in);
    }
}
