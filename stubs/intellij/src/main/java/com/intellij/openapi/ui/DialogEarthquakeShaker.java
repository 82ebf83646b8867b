// Stand-in for the IntelliJ Platform: shakes a dialog window to signal invalid input.
package com.intellij.openapi.ui;

import java.awt.Toolkit;
import java.awt.Window;

public final class DialogEarthquakeShaker {
    private DialogEarthquakeShaker() {}

    public static void shake(Window window) { if (window != null) Toolkit.getDefaultToolkit().beep(); }
}
