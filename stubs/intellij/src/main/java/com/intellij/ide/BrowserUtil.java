// Stand-in for the IntelliJ Platform: opens a URL in the system browser (printed when headless).
package com.intellij.ide;

import com.intellij.openapi.project.Project;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URI;

public class BrowserUtil {
    public static void browse(String url) { browse(URI.create(url)); }

    /**
     * The project is ignored here; IntelliJ passes it on to its browser launcher.
     */
    public static void browse(String url, Project project) { browse(url); }

    public static void browse(File file) { browse(file.toURI()); }

    public static void browse(URI uri) {
        if (GraphicsEnvironment.isHeadless() || !Desktop.isDesktopSupported()) {
            System.out.println("[Browser] " + uri + " (headless: not opened)");
            return;
        }
        try {
            Desktop.getDesktop().browse(uri);
        } catch (Exception e) {
            System.err.println("Cannot open " + uri + ": " + e);
        }
    }
}
