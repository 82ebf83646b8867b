// Stand-in for the IntelliJ Platform: facts about the operating system.
package com.intellij.openapi.util;

import java.util.Locale;

public final class SystemInfo {
    private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    public static final boolean isWindows = OS.startsWith("windows");
    public static final boolean isMac = OS.startsWith("mac");

    private SystemInfo() {
    }
}
