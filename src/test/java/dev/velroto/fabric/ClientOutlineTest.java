/*
 * Runs the example host through claims and frames and reads back the outline draw each frame
 * prints. Only the first joined player's claims in the frame's dimension are drawn, placed
 * relative to the camera, and with iris loaded a plain line pipeline is used.
 */
package dev.velroto.fabric;

import static dev.velroto.fabric.ExampleHostRun.assertInOrder;
import static dev.velroto.fabric.ExampleHostRun.run;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientOutlineTest {
    @TempDir
    Path world;

    @Test
    void outlinesOnlyTheOwnClaimsInTheCurrentDimension() throws Exception {
        String output = run(world, """
                join alice
                join bob
                use alice nether_star minecraft:overworld 10 64 10
                use alice nether_star minecraft:the_nether 0 0 0
                use bob nether_star minecraft:overworld 20 64 20
                frame minecraft:overworld 0 0 0
                frame minecraft:overworld 10 64 10
                break alice minecraft:overworld 10 64 10
                frame minecraft:overworld 0 0 0
                """);
        // Bounds of 9.975 to 11.025 are block 10 64 10 grown by 0.025, so neither bob's claim nor
        // the nether one is in the draw. With the camera at 10 64 10, the same box moves to -0.025
        // to 1.025.
        assertInOrder(output,
                "draw: velroto/pipeline/claim_outline QUADS, 288 vertices, 432 indices, 9.975 63.975 9.975 to 11.025 65.025 11.025",
                "draw: velroto/pipeline/claim_outline QUADS, 288 vertices, 432 indices, -0.025 -0.025 -0.025 to 1.025 1.025 1.025",
                "break: broken", "frame: nothing drawn");
    }

    @Test
    void drawsPlainLinesWithIris() throws Exception {
        // Here the box grows by only 0.015, and the 24 vertices make 12 line segments.
        assertInOrder(run(world, "join alice\nuse alice nether_star minecraft:overworld 10 64 10\nframe minecraft:overworld 0 0 0\n", "iris"),
                "draw: minecraft/pipeline/lines_translucent LINES, 24 vertices, 24 indices, 9.985 63.985 9.985 to 11.015 65.015 11.015");
    }
}
