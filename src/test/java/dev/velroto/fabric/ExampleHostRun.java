package dev.velroto.fabric;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Starts the example host in a JVM of its own, types the script into it and returns all it printed. */
final class ExampleHostRun {
    private ExampleHostRun() {
    }

    static String run(Path world, String script, String... mods) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.ExampleHost", world.toString()));
        command.addAll(List.of(mods));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream input = process.getOutputStream()) {
            input.write(script.getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    /** Each line stands in the output, after the one before it. */
    static void assertInOrder(String output, String... lines) {
        int from = 0;
        for (String line : lines) {
            int at = output.indexOf(line, from);
            assertTrue(at >= 0, "missing: " + line + "\n" + output);
            from = at + line.length();
        }
    }
}
