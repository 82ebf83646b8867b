// Stand-in for the IntelliJ Platform: HiDPI scaling (scale 1 here).
package com.intellij.ui.scale;

public final class JBUIScale {
    private JBUIScale() {
    }

    public static int scale(int value) { return value; }
}
