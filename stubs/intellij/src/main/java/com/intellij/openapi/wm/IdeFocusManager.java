// Stand-in for the IntelliJ Platform: moves keyboard focus.
package com.intellij.openapi.wm;

import java.awt.Component;

public class IdeFocusManager {
    private static final IdeFocusManager INSTANCE = new IdeFocusManager();

    public static IdeFocusManager findInstance() { return INSTANCE; }

    public static IdeFocusManager getGlobalInstance() { return INSTANCE; }

    public static IdeFocusManager getInstance(com.intellij.openapi.project.Project project) { return INSTANCE; }

    /**
     * Always null in this stub, where the platform returns the last focused frame.
     */
    public IdeFrame getLastFocusedFrame() { return null; }

    public void requestFocus(Component component, boolean forced) { component.requestFocusInWindow(); }
}
