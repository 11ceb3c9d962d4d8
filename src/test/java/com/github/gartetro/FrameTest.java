/*
 * Loads a 20-block line of stone, glass, stone and tripwire, runs "frame" and parses each printed
 * draw line into its layer and x position. Pausing fixes the offset, so each drawn x can be traced
 * back to the section's distance along the loop. Tests then check layer membership, movement over
 * time, the west direction and culling by render distance.
 */
package com.github.gartetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FrameTest {
    /**
     * Each drawn layer prints its layer name and an x position, with y and z fixed at the anchor's
     * 64 and -50.
     */
    private static final Pattern DRAW = Pattern.compile("draw (\\w+) vertices=24 at (\\S+) 64.00 -50.00");

    @BeforeEach
    void stop() throws Exception {
        Client.run("/moveschem stop");
        // Stone and glass sit at x 0 and 1, and stone and tripwire at x 16 and 17. The section
        // starting at 0 therefore draws solid and translucent, and the section starting at 16
        // draws solid and tripwire.
        String[] blocks = Client.line(20, "minecraft:stone", "minecraft:white_stained_glass");
        blocks[16] = "minecraft:stone";
        blocks[17] = "minecraft:tripwire";
        Client.schematic("frame.schem", 2, blocks);
    }

    @Test
    void frameDrawsEachSectionsLayersWhereThePausedOffsetPutsThem() {
        Client.run("/moveschem load 100 64 -50 frame.schem east 4 500 1");
        // Pausing returns the frozen offset, so the x positions drawn next can be reduced to
        // whole-number distances.
        double offset = pause();
        List<String> drawn = Client.run("frame");

        assertEquals(List.of("solid", "solid", "translucent", "tripwire"), drawn.stream().map(line -> line.split(" ")[1]).toList());
        assertEquals(List.of(0L, 16L), distances(drawn, "solid", 1, offset));
        assertEquals(List.of(0L), distances(drawn, "translucent", 1, offset));
        assertEquals(List.of(16L), distances(drawn, "tripwire", 1, offset));
    }

    @Test
    void runningSectionsSlideTowardTheAnchorAndReappearALoopOut() throws Exception {
        Client.run("/moveschem load 100 64 -50 frame.schem east 10 500 1");
        long start = System.nanoTime();
        List<String> first = Client.run("frame");
        long firstDone = System.nanoTime();
        // At speed 10, each nanosecond moves 1e-8 blocks, which is why the elapsed nanoseconds are
        // divided by 1e8. The lower bound uses only the time between the two frames, and the upper
        // bound uses the time from start to end.
        Thread.sleep(1700);
        long secondStart = System.nanoTime();
        List<String> second = Client.run("frame");
        long end = System.nanoTime();

        // At 10 blocks a second the sections move by 17 or so: the one nearer the anchor than
        // that wraps, whichever it is.
        boolean wrapped = false;
        for (String program : List.of("translucent", "tripwire")) {
            double before = x(first, program);
            double after = x(second, program);
            // Adding 20, the loop length, keeps the difference positive before the modulo. For
            // example, before 105 and after 108 gives (105 - 108 + 20) % 20 = 17.
            double moved = (before - after + 20) % 20;
            assertTrue(moved >= (secondStart - firstDone) / 1e8 - 0.02 && moved <= (end - start) / 1e8 + 0.02, program + " moved " + moved);
            // Going east, positions fall toward x 100, so a larger x afterwards means the section
            // passed the anchor and came back a loop out.
            wrapped |= after > before;
        }
        assertTrue(wrapped);
    }

    @Test
    void westDrawsOnTheNegativeSideOfTheAnchor() {
        Client.run("/moveschem load 100 64 -50 frame.schem west 4 500 1");
        double offset = pause();
        List<String> drawn = Client.run("frame");

        // Going west, the tripwire at x 17 lands in the section 32 out, which wraps to 12.
        assertEquals(List.of(0L, 16L), distances(drawn, "solid", -1, offset));
        assertEquals(List.of(16L), distances(drawn, "translucent", -1, offset));
        assertEquals(List.of(12L), distances(drawn, "tripwire", -1, offset));
    }

    @Test
    void sectionsBeyondRenderDistanceOrStoppedAreNotDrawn() {
        // With rd 1 nothing is drawn. With rd 500 both sections draw their four layers, and after
        // stop nothing is drawn.
        Client.run("/moveschem load 100 64 -50 frame.schem east 4 1 1");
        assertEquals(List.of(), Client.run("frame"));
        Client.run("/moveschem rd 500");
        assertEquals(4, Client.run("frame").size());
        Client.run("/moveschem stop");
        assertEquals(List.of(), Client.run("frame"));
    }

    private static double pause() {
        return Double.parseDouble(Client.run("/moveschem pause").get(0).replace("moveschem: paused at offset=", ""));
    }

    private static double x(List<String> drawn, String program) {
        // If the layer was not drawn, orElseThrow fails the test.
        return drawn.stream().map(DRAW::matcher).filter(m -> m.matches() && m.group(1).equals(program))
                .mapToDouble(m -> Double.parseDouble(m.group(2))).findFirst().orElseThrow();
    }

    /**
     * The section distances that one layer's draws imply: each drawn x lies 0 to 20 blocks from
     * the anchor at 100 in the direction, at the section's distance less the offset, wrapped.
     */
    private static List<Long> distances(List<String> drawn, String program, int direction, double offset) {
        // For example, with offset 3.2 an east draw at x 116.8 gives along 16.8 and distance 20.0,
        // which floorMod reduces to 0. A draw at x 112.8 gives 16.
        return drawn.stream().map(DRAW::matcher).filter(m -> m.matches() && m.group(1).equals(program)).map(m -> {
            double along = direction * (Double.parseDouble(m.group(2)) - 100);
            assertTrue(along >= 0 && along <= 20, m.group());
            double distance = along + offset;
            // The tolerance of 0.02 allows for x being printed with two decimals.
            assertEquals(Math.round(distance), distance, 0.02, m.group());
            return Math.floorMod(Math.round(distance), 20L);
        }).sorted().toList();
    }
}
