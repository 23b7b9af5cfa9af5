/*
 * Drives the example host through scripted joins, item uses, interactions and breaks, then checks
 * the chat lines, claim sync sizes, item counts and the saved claims file. A nether star used on a
 * block claims it once and is spent except in creative mode, and each change is synced to every
 * player. Other players are refused use, interaction, breaking and placing into the claimed
 * position, while the owner and a spectator are not. The owner's break releases the claim, claims
 * are read back after a stop, and an unreadable claims file is left as it was while saves are
 * skipped.
 */
package dev.velroto.fabric;

import static dev.velroto.fabric.ExampleHostRun.assertInOrder;
import static dev.velroto.fabric.ExampleHostRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerJobsTest {
    /**
     * Shared opening: alice and bob join, then alice claims block 10 64 10 in the overworld with a
     * star.
     */
    private static final String CLAIM = "join alice\njoin bob\nuse alice nether_star minecraft:overworld 10 64 10\n";

    @TempDir
    Path world;

    private Path claimsFile() {
        // Resolved under the world folder that the host takes as its first argument.
        return world.resolve("data/velroto/claims.dat");
    }

    @Test
    void aStarClaimsAnUnclaimedBlockOnce() throws Exception {
        String output = run(world, CLAIM + """
                use alice nether_star minecraft:overworld 10 64 10
                mode alice creative
                use alice nether_star minecraft:overworld 11 64 10
                """);
        // 49 bytes are one count byte plus 48 for the claim, and 97 adds a second 48-byte claim.
        // Alice's stack stays at 63 after the refused second use and after the creative-mode
        // claim, so a star is spent only on the first claim.
        assertInOrder(output,
                "[alice] Block protected. Break it to remove the claim.",
                "[alice] <- velroto:claims (49 bytes)",
                "[bob] <- velroto:claims (49 bytes)",
                "use: SUCCESS, alice holds 63 nether_star",
                "[alice] This block is already protected by Star Claim.",
                "use: FAIL, alice holds 63 nether_star",
                "[bob] <- velroto:claims (97 bytes)",
                "use: SUCCESS, alice holds 63 nether_star");
        assertTrue(Files.exists(claimsFile()));
    }

    @Test
    void othersAreKeptOffTheBlockAndTheSpaceInFrontOfIt() throws Exception {
        String output = run(world, CLAIM + """
                use bob stick minecraft:overworld 10 64 10
                interact bob minecraft:overworld 10 64 10
                break bob minecraft:overworld 10 64 10
                use bob stone minecraft:overworld 10 63 10 up
                use bob stone minecraft:overworld 11 64 10 up
                break bob minecraft:overworld 11 64 10
                use alice stone minecraft:overworld 10 63 10 up
                interact alice minecraft:overworld 10 64 10
                mode bob spectator
                use bob stick minecraft:overworld 10 64 10
                interact bob minecraft:overworld 10 64 10
                break bob minecraft:overworld 10 64 10
                """);
        // Clicking the up face of 10 63 10 places into 10 64 10, the claimed position, so bob is
        // refused there. The same click on 11 64 10 targets unclaimed space and passes, as do the
        // owner's actions and all of the spectator's.
        assertInOrder(output,
                "[bob] That block is protected by Star Claim.", "use: FAIL, bob holds 64 stick",
                "[bob] That block is protected by Star Claim.", "interact: FAIL",
                "[bob] That block is protected by Star Claim.", "break: refused",
                "[bob] That space is protected by Star Claim.", "use: FAIL, bob holds 64 stone",
                "use: PASS, bob holds 64 stone", "break: broken",
                "use: PASS, alice holds 64 stone", "interact: PASS",
                "use: PASS, bob holds 64 stick", "interact: PASS", "break: broken");
    }

    @Test
    void theOwnerBreakingTheBlockReleasesIt() throws Exception {
        String output = run(world, CLAIM + """
                break alice minecraft:overworld 10 64 10
                use bob stick minecraft:overworld 10 64 10
                break bob minecraft:overworld 10 64 10
                """);
        // A 1-byte sync carries a zero count, so both players learn that the claim is gone.
        assertInOrder(output, "[alice] <- velroto:claims (1 bytes)", "[bob] <- velroto:claims (1 bytes)", "break: broken",
                "use: PASS, bob holds 64 stick", "break: broken");
        // The release is saved too, leaving an 8-byte file that holds no claims.
        assertEquals(8, Files.size(claimsFile()));
    }

    @Test
    void claimsOutliveARestartAndAnUnreadableFileIsKept() throws Exception {
        // This run ends with stop, so the claim has to be saved. In the next run, bob's join sync
        // of 49 bytes shows that the one claim was read back.
        assertInOrder(run(world, CLAIM + "stop\n"), "[alice] <- velroto:claims (1 bytes)", "use: SUCCESS");
        assertInOrder(run(world, "join bob\nbreak bob minecraft:overworld 10 64 10\n"),
                "[bob] <- velroto:claims (49 bytes)", "break: refused");

        Files.writeString(claimsFile(), "not claims");
        // No stop command here, because input running out also stops the host and makes the third
        // save attempt.
        String output = run(world, CLAIM + "break alice minecraft:overworld 10 64 10\n");
        // Alice's 1-byte sync on joining shows the unreadable file gave no claims, yet claiming
        // and breaking still work in memory.
        assertInOrder(output, "[alice] <- velroto:claims (1 bytes)", "use: SUCCESS", "break: broken");
        assertTrue(output.contains("Could not load Star Claim data"), output);
        // The claim, the release and the stop each tried to save.
        assertEquals(3, output.split("Skipping Star Claim save").length - 1, output);
        // The skipped saves leave the unreadable file untouched.
        assertEquals("not claims", Files.readString(claimsFile()));
    }

    @Test
    void aJoiningPlayerGetsEveryClaim() throws Exception {
        // 97 bytes, two claims, reach a player who joins after both were made.
        assertInOrder(run(world, CLAIM + "use bob nether_star minecraft:overworld 0 64 0\njoin carol\n"),
                "use: SUCCESS, bob holds 63 nether_star", "[carol] <- velroto:claims (97 bytes)");
    }
}
