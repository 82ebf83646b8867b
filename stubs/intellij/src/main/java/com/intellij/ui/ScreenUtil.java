// Stand-in for the IntelliJ Platform: screen geometry.
package com.intellij.ui;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static Rectangle getScreenRectangle(Component component) {
        // These are the full screen bounds, taskbar included, while the platform method leaves out
        // the screen insets.
        if (component.getGraphicsConfiguration() != null) return component.getGraphicsConfiguration().getBounds();
        return GraphicsEnvironment.isHeadless() ? new Rectangle(0, 0, 1920, 1080) : GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }
}
