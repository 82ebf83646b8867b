/*
 * Runs the host's Main.main in this JVM on a temporary project holding one Apex class file, with
 * standard output captured. It then checks the printed log for the plug-in loading, the project
 * opening, the startup licence validation failing, the plug-in being disabled and a restart being
 * asked for. It also checks that the plug-in id was written to disabled_plugins.txt in the
 * temporary config folder.
 */
package com.raldevo.intellij.licensing;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.idea.Main;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the host launcher on a small project folder: the plug-in loads, the project opens, the licence check refuses. */
class LauncherStartTest {

    @Test
    void startEndsInTheLicenceRefusal(@TempDir Path temp) throws Exception {
        Path project = Files.createDirectories(temp.resolve("demo"));
        Files.writeString(Files.createDirectories(project.resolve("src/classes")).resolve("Hello.cls"), "public class Hello {}\n");
        // Both properties are set before the launch and never cleared, so later tests in this JVM
        // still see them.
        System.setProperty("java.awt.headless", "true");
        System.setProperty("idea.config.path", temp.resolve("config").toString());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream previous = System.out;
        // Autoflush is on, and UTF-8 matches the decoding used after the launch.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            Main.main(new String[]{project.toString()});
        } finally {
            // Restored in finally so that a launch that throws still leaves System.out working.
            System.setOut(previous);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        previous.print(printed);

        assertTrue(printed.contains("Plug-in com.raldevo2.intellij (RaldeVo 2.3.0.2) loaded"), printed);
        assertTrue(printed.contains("Project 'demo' opened"), printed);
        assertTrue(printed.contains("Startup activity com.raldevo.intellij.licensing.ValidateLicense"), printed);
        assertTrue(printed.contains("The plugin contents appear to be invalid."), printed);
        assertTrue(printed.contains("Plug-in com.raldevo2.intellij disabled"), printed);
        assertTrue(printed.contains("is invalid or has expired."), printed);
        assertTrue(printed.contains("The host ended: the plug-in asked for a restart."), printed);
        assertTrue(Files.readString(temp.resolve("config/disabled_plugins.txt")).contains("com.raldevo2.intellij"));
    }
}
