// Stand-in for the IntelliJ Platform: path checks that accept Windows and Unix forms alike.
package com.intellij.openapi.util.io;

public final class OSAgnosticPathUtil {
    private OSAgnosticPathUtil() {
    }

    public static boolean isAbsolute(String path) {
        return path.startsWith("/") || path.startsWith("\\\\") || path.matches("(?s)[A-Za-z]:[/\\\\].*");
    }
}
