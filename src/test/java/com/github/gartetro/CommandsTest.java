/*
 * Checks what /moveschem answers when nothing is loaded and when the input does not parse. It also
 * checks that refused input leaves the loaded settings unchanged. Each test starts by stopping
 * whatever an earlier test left running in the shared client.
 */
package com.github.gartetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    /**
     * All tests share one client, so a load from another test would otherwise change these
     * replies.
     */
    @BeforeEach
    void stop() {
        Client.run("/moveschem stop");
    }

    @Test
    void startsWithMoveschemRegistered() {
        assertEquals(List.of("moveschem: inactive"), Client.run("/moveschem status"));
    }

    @Test
    void steeringWithNothingLoadedSaysSo() {
        // Every steering command gives the same answer while nothing is loaded, but stop still
        // answers stopped.
        assertEquals(List.of(
                "moveschem: nothing loaded",
                "moveschem: nothing loaded",
                "moveschem: nothing loaded",
                "moveschem: nothing loaded",
                "moveschem: stopped",
                "moveschem: inactive"
        ), Client.run("/moveschem pause", "/moveschem resume", "/moveschem speed 2", "/moveschem rd 8", "/moveschem stop", "/moveschem status"));
    }

    @Test
    void parserRefusesWhatDoesNotFitAndLeavesTheStateAlone() throws Exception {
        Client.schematic("one.schem", 2, "minecraft:stone");
        // Sets speed 4 and rd 16. The final status check shows that none of the refused lines
        // changed them.
        Client.run("/moveschem load 0 0 0 one.schem east 4 16 1");

        // The path starting with schematics/ fails because an unquoted word ends at '/', so the
        // dispatcher expects a space there. The last line fails because \n is not one of the two
        // escapes allowed inside quotes.
        assertEquals(List.of(
                "error: value: 0 is below the minimum 0.001",
                "error: value: 0 is below the minimum 1",
                "error: unknown command at 'nosuch'",
                "error: value: 'fast' is not a number",
                "error: value: '1.5' is not a whole number",
                "error: incomplete command: moveschem speed",
                "error: expected a space before '/one.schem east 4 16 1'",
                "error: file: quoted string has no closing \"",
                "error: file: only \\\" and \\\\ may follow \\ in a quoted string"
        ), Client.run(
                "/moveschem speed 0",
                "/moveschem rd 0",
                "/moveschem nosuch",
                "/moveschem speed fast",
                "/moveschem rd 1.5",
                "/moveschem speed",
                "/moveschem load 0 0 0 schematics/one.schem east 4 16 1",
                "/moveschem load 0 0 0 \"one.schem east 4 16 1",
                "/moveschem load 0 0 0 \"one\\n.schem\" east 4 16 1"));

        String status = Client.run("/moveschem status").get(0);
        assertTrue(status.contains(" speed=4.0 rd=16 "), status);
    }
}
