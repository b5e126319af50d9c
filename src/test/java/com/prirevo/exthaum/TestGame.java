package com.prirevo.exthaum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.main.Main;

/**
 * The one bootstrap of the job tests: starts the stand-in game as the README's start command does
 * (in a fresh game folder), once per test JVM, and types console lines into it.
 */
public final class TestGame {
    /**
     * Shared by every test in the JVM, so game state carries over from one test to the next.
     */
    private static Main game;

    private TestGame() {}

    /**
     * Synchronized so tests running in parallel start the game only once.
     */
    public static synchronized Main game() {
        if (game == null) {
            try {
                // Set before the game is built, so each run starts in an empty folder.
                System.setProperty("exthaum.gamedir", Files.createTempDirectory("exthaum-game").toString());
                game = new Main();
                game.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return game;
    }

    /** Types the lines at the console and returns what the game printed meanwhile. */
    public static String run(String... lines) {
        Main g = game();
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.setOut is global, so prints from other threads during the run land in the capture
        // too.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) g.handle(line);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            // Restored even on failure; the captured text is then echoed so it still appears in
            // the test log.
            System.setOut(out);
        }
        String printed = buf.toString(StandardCharsets.UTF_8);
        out.print(printed);
        return printed;
    }
}
