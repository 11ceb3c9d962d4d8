/*
 * Starts StandInClient once per test JVM in a new run directory under target/, then lets tests
 * type lines into it and collect what it prints. It also writes small gzip-compressed NBT
 * schematic files for the tests to load. Every test class shares the one client and its GAME_DIR,
 * so state left by one test carries into the next unless that test resets it.
 */
package com.github.gartetro;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.StandInClient;

/**
 * Starts the stand-in client once per test JVM, in a fresh run directory, and types lines into
 * it.
 */
final class Client {
    /**
     * The absolute run directory that all tests share; schematic() puts relative names under its
     * schematics/ folder.
     */
    static final File GAME_DIR;

    static {
        try {
            GAME_DIR = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "gamedir").toFile();
            StandInClient.start(GAME_DIR);
        } catch (Exception e) {
            // A static initialiser cannot throw a checked exception, so it is wrapped here; if it
            // fails, any later use of Client in the same JVM fails too.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * What the lines print, chat and draws alike.
     */
    static List<String> run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Auto-flush is on so that each println reaches the buffer. Swapping System.out captures
        // chat replies and draw lines alike.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                StandInClient.run(line);
            }
        } finally {
            // This restores stdout even when a line throws, so later output is not swallowed.
            System.setOut(out);
        }
        // If nothing is printed, the result is an empty list.
        return printed.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /**
     * A Sponge schematic of the given version, one line along x of the given block states, under
     * the run directory's schematics/ where the name is relative. Null stands for air.
     */
    static File schematic(String name, int version, String... blocks) throws IOException {
        Map<String, Integer> palette = new LinkedHashMap<>();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (String block : blocks) {
            // Palette indices go in first-seen order. For example, stone, null, stone gives the
            // palette stone=0, minecraft:air=1 and the data bytes 0, 1, 0.
            data.write(palette.computeIfAbsent(block == null ? "minecraft:air" : block, key -> palette.size()));
        }
        CompoundBinaryTag.Builder paletteTag = CompoundBinaryTag.builder();
        palette.forEach(paletteTag::putInt);
        // Height and Length are 1, so each block's index is its x position, and Width is the
        // number of blocks.
        CompoundBinaryTag.Builder body = CompoundBinaryTag.builder()
                .putInt("Version", version)
                .putShort("Width", (short) blocks.length)
                .putShort("Height", (short) 1)
                .putShort("Length", (short) 1)
                .putIntArray("Offset", new int[] {-7, 60, 3});
        CompoundBinaryTag blockTags = CompoundBinaryTag.builder()
                .put("Palette", paletteTag.build())
                .putByteArray(version == 2 ? "BlockData" : "Data", data.toByteArray())
                .build();
        // Version 2 keeps Palette and BlockData at the root. Any other version nests them as
        // Schematic.Blocks.Palette and Schematic.Blocks.Data.
        CompoundBinaryTag root = version == 2
                ? body.put(blockTags).build()
                : CompoundBinaryTag.builder().put("Schematic", body.put("Blocks", blockTags).build()).build();

        File file = new File(name).isAbsolute() ? new File(name) : new File(GAME_DIR, "schematics/" + name);
        file.getParentFile().mkdirs();
        BinaryTagIO.writer().write(root, file.toPath(), BinaryTagIO.Compression.GZIP);
        return file;
    }

    /**
     * Pads with nulls, which mean air, up to the given length. For example, line(4,
     * "minecraft:stone") gives stone, null, null, null.
     */
    static String[] line(int length, String... first) {
        return Arrays.copyOf(first, length);
    }
}
