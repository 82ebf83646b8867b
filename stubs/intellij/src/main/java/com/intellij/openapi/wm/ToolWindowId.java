// Stand-in for the IntelliJ Platform: ids of platform tool windows.
package com.intellij.openapi.wm;

public final class ToolWindowId {
    public static final String RUN = "Run";
    public static final String MESSAGES_WINDOW = "Messages";
    public static final String DEBUG = "Debug";

    private ToolWindowId() {}
}
