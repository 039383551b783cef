/*
 * Runs the plug-in end to end through ConsoleHost and compares each scenario's whole printed
 * transcript with expected strings. Every run starts from the same three joins, so Alice and Bob
 * share a world while Carol is in another. Later lines are commands or tab requests typed as those
 * players or as the console.
 */
package me.deac.requestLocation;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Scanner;

import org.bukkit.ConsoleHost;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RequestLocationTest {
    /**
     * Filled with the asked player, then the requester. The backslash at the end of the line keeps
     * the ACCEPT and DENY links on one printed line.
     */
    static final String ASKED = """
            [%s] <hover:show_text:'Run Command'> > %s has requested your location
               <green><click:run_command:'/requestlocation accept'>[ACCEPT]</click></green>   \
            <red><click:run_command:'/requestlocation deny'> [DENY] \n""";
    static final String AT = "[%s] <gold><click:copy_to_clipboard:'%s'><hover:show_text:'Copy'> > %s is at coordinates %s\n";
    static final String ORB = "[%s] sound ENTITY_EXPERIENCE_ORB_PICKUP\n";
    static final String TIMED_OUT = "[Bob] <red> > Request timed out!\n[Bob] sound ENTITY_VILLAGER_NO\n";

    // The console host loads the plug-in from plugin.yml
    static String run(String lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ConsoleHost clears earlier players and builds a new plug-in on each call, so tests share
        // no state.
        ConsoleHost.run(new Scanner("join Alice world 0 64 0\njoin Bob world 10 -5.5 -3.7\njoin Carol nether 3.2 64 7.9\n" + lines),
                new PrintStream(out, true));
        return out.toString();
    }

    @Test
    void loadsAndRefusesTheConsole() throws Exception {
        assertEquals("[console] Command can only be executed by a player!\n", run("/requestlocation Bob\nAlice /requestlocation\n"));
    }

    @Test
    void requestReachesTheNamedPlayer() throws Exception {
        assertEquals(ASKED.formatted("Bob", "Alice")
                + "[Alice] <red> > Player with that name does not exist!\n[Alice] sound ENTITY_VILLAGER_NO\n",
                run("Alice /requestlocation bob\nAlice /requestlocation Dave\n"));
    }

    @Test
    void acceptSendsTheBlockOnceOrTheOtherWorld() throws Exception {
        // Bob's 10, -5.5, -3.7 rounds down to 10 -6 -4. His distance from Alice is sqrt(100 +
        // 4830.25 + 13.69) ≈ 70.3, which shows as 70. The second accept finds no request left and
        // times out.
        assertEquals(ASKED.formatted("Bob", "Alice") + AT.formatted("Alice", "10 -6 -4", "Bob", "10x -6y -4z, 70 blocks away from you")
                + ORB.formatted("Alice") + TIMED_OUT,
                run("Alice /requestlocation Bob\nBob /requestlocation accept\nBob /requestlocation accept\n"));
        // Carol is in another world, so her dimension is shown instead of a distance.
        assertEquals(ASKED.formatted("Carol", "Alice") + AT.formatted("Alice", "3 64 7", "Carol", "3x 64y 7z, in dimension nether")
                + ORB.formatted("Alice"),
                run("Alice /requestlocation Carol\nCarol /requestlocation accept\n"));
    }

    @Test
    void denyGoesToTheNewestRequesterOnce() throws Exception {
        // Only Carol, the latest requester, hears the denial. The second deny finds nothing and
        // times out.
        assertEquals(ASKED.formatted("Bob", "Alice") + ASKED.formatted("Bob", "Carol") + "[Carol] <red> > Bob has denied your request!\n" + TIMED_OUT,
                run("Alice /requestlocation Bob\nCarol /requestlocation Bob\nBob /requestlocation deny\nBob /requestlocation deny\n"));
    }

    @Test
    void answerWithoutRequestTimesOut() throws Exception {
        assertEquals(TIMED_OUT, run("Bob /requestlocation accept\n"));
    }

    @Test
    void tabCompletesNamesAndPendingAnswers() throws Exception {
        // A trailing space gives an empty last argument. A second argument gives null.
        assertEquals("[Alice, Bob, Carol]\n" + ASKED.formatted("Bob", "Alice") + "[accept, deny, Alice, Bob, Carol]\n[accept, Alice]\nnull\n",
                run("tab Bob /requestlocation \nAlice /requestlocation Bob\ntab Bob /requestlocation \ntab Bob /requestlocation a\ntab Bob /requestlocation a \n"));
    }
}
