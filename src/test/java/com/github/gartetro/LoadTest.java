/*
 * Loads schematics through /moveschem load and checks the counts it reports, the errors it gives
 * for bad files and bad input, and what pause, speed, resume, rd and stop do to what is running.
 * Each test first stops any earlier load in the shared client. The "ribbon" file serves as the
 * shared example.
 */
package com.github.gartetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.class_310;
import net.minecraft.class_638;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoadTest {
    /**
     * Matches an unsigned decimal after "offset=".
     */
    private static final Pattern OFFSET = Pattern.compile("offset=([0-9.]+)");

    @BeforeEach
    void stop() {
        Client.run("/moveschem stop");
    }

    /**
     * 18 blocks along x: seven that draw, a chest and an unknown id that are skipped, and air.
     */
    private static void ribbon() throws Exception {
        // Index 17 holds a second stone, so the line is 18 long, with air at indices 8 to 16.
        // Seven blocks are drawn and two are skipped; with stack 2 these counts double to 14 and
        // 4, and the loop becomes 36.
        Client.schematic("ribbon.schem", 2, Client.line(18,
                "minecraft:stone", "minecraft:glass", "minecraft:oak_leaves", "minecraft:white_stained_glass",
                "minecraft:tripwire", "minecraft:oak_stairs[facing=east,half=top]", "minecraft:chest[facing=north]",
                "minecraft:nosuch", null, null, null, null, null, null, null, null, null, "minecraft:stone"));
    }

    @Test
    void loadCountsWhatItBaked() throws Exception {
        ribbon();
        // An absolute path that contains a space and quotes is written as is. Version 3 exercises
        // the nested layout.
        File tower = Client.schematic(new File(Client.GAME_DIR, "my \"schems\"/tower.schem").getPath(), 3,
                "minecraft:stone", "minecraft:glass");

        String loaded = Client.run("/moveschem load 1.5 2 -3 ribbon.schem east 4 16 2").get(0);
        // A loop of 36 spans three 16-wide sections, so sections=3.
        assertTrue(loaded.matches("moveschem: loaded sections=3 blocks=14 skipped=4 loop=36 baseLoop=18 stack=2 dir=east"
                + " speed=4.0 rd=16 anchor=1.50 2.00 -3.00 loadMs=\\d+"), loaded);

        // Backslashes are escaped before quotes. In the other order, the backslashes added for the
        // quotes would be doubled again.
        String quoted = "\"" + tower.getPath().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        List<String> replaced = Client.run("/moveschem load 0 0 0 " + quoted + " W 2 8 1");
        // The last line is taken because replacing the earlier load may print other lines first.
        // The direction W is reported as west.
        loaded = replaced.get(replaced.size() - 1);
        assertTrue(loaded.startsWith("moveschem: loaded sections=2 blocks=2 skipped=0 loop=2 baseLoop=2 stack=1 dir=west"), loaded);
    }

    @Test
    void failedLoadsSayWhyAndEndWhatRan() throws Exception {
        ribbon();
        // This file holds only air, a chest and cave_air, so nothing is left to render after
        // filtering.
        Client.schematic("empty.schem", 2, null, "minecraft:chest", "minecraft:cave_air");
        File schematics = new File(Client.GAME_DIR, "schematics");
        new File(schematics, "folder.schem").mkdirs();
        // The text is not a gzip-compressed tag, so no format reads it.
        Files.writeString(new File(schematics, "junk.schem").toPath(), "not a schematic");

        assertEquals(List.of(
                "moveschem: invalid dir (north/south/east/west/up/down)",
                "moveschem error: RuntimeException: file not found: " + new File(schematics, "missing.schem").getAbsolutePath(),
                "moveschem error: RuntimeException: not a file: " + new File(schematics, "folder.schem").getAbsolutePath(),
                "moveschem error: RuntimeException: unknown schematic format: junk.schem",
                "moveschem: nothing renderable after filtering"
        ), Client.run(
                "/moveschem load 0 0 0 ribbon.schem sideways 4 16 1",
                "/moveschem load 0 0 0 missing.schem east 4 16 1",
                "/moveschem load 0 0 0 folder.schem east 4 16 1",
                "/moveschem load 0 0 0 junk.schem east 4 16 1",
                "/moveschem load 0 0 0 empty.schem east 4 16 1"));

        class_310 client = class_310.method_1551();
        // With field_1687 null, load refuses with "no world/player". The finally block sets a new
        // class_638 so that later loads in the JVM work.
        client.field_1687 = null;
        try {
            assertEquals(List.of("moveschem: no world/player"), Client.run("/moveschem load 0 0 0 ribbon.schem east 4 16 1"));
        } finally {
            client.field_1687 = new class_638();
        }

        Client.run("/moveschem load 0 0 0 ribbon.schem east 4 16 1");
        // A failed load after a successful one leaves the status as inactive, so the failure also
        // ended the earlier run.
        List<String> failed = Client.run("/moveschem load 0 0 0 missing.schem east 4 16 1", "/moveschem status");
        assertEquals("moveschem: inactive", failed.get(failed.size() - 1));
    }

    @Test
    void steeringMovesPausesAndEndsWhatWasLoaded() throws Exception {
        ribbon();
        Client.run("/moveschem load 0 0 0 ribbon.schem east 4 16 1");
        String status = Client.run("/moveschem status").get(0);
        assertTrue(status.matches("moveschem: active=true paused=false sections=2 loop=18 baseLoop=18 stack=1 blocks=7"
                + " skipped=2 dir=east speed=4.0 rd=16 offset=[0-9.]+ anchor=0.00 0.00 0.00"), status);

        List<String> paused = Client.run("/moveschem pause", "/moveschem pause");
        // Pausing twice gives the same reply, so the second pause does not move the offset.
        assertEquals(paused.get(0), paused.get(1));
        double pausedAt = offset(paused.get(0));
        Thread.sleep(100);
        assertEquals(List.of("moveschem: speed=8.0"), Client.run("/moveschem speed 8"));
        status = Client.run("/moveschem status").get(0);
        // Changing the speed while paused leaves the frozen offset unchanged.
        assertTrue(status.contains(" paused=true ") && offset(status) == pausedAt, status);

        long before = System.nanoTime();
        assertEquals(List.of("moveschem: resumed"), Client.run("/moveschem resume"));
        Thread.sleep(300);
        // Adding 18, the loop length, makes the modulo handle a wrap. At speed 8 for at least 0.3
        // s, the offset grows by at least 2.4 blocks.
        double grown = (offset(Client.run("/moveschem status").get(0)) - pausedAt + 18) % 18;
        double seconds = (System.nanoTime() - before) / 1e9;
        assertTrue(grown >= 0.3 * 8 - 0.02 && grown <= seconds * 8 + 0.02, grown + " in " + seconds + " s");

        assertEquals(List.of("moveschem: rd=40"), Client.run("/moveschem rd 40"));
        assertTrue(Client.run("/moveschem status").get(0).contains(" rd=40 "));

        List<String> stopped = Client.run("/moveschem stop", "/moveschem status");
        // The lines are sorted because this test does not fix the order in which layers are freed.
        // The six free lines come before the two replies.
        assertEquals(List.of("free vertices=24", "free vertices=24", "free vertices=24", "free vertices=24", "free vertices=24",
                "free vertices=48"), stopped.subList(0, 6).stream().sorted().toList());
        assertEquals(List.of("moveschem: stopped", "moveschem: inactive"), stopped.subList(6, 8));
    }

    private static double offset(String text) {
        Matcher matcher = OFFSET.matcher(text);
        assertTrue(matcher.find(), text);
        return Double.parseDouble(matcher.group(1));
    }
}
