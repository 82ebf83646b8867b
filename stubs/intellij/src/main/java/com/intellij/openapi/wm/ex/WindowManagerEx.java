// Stand-in for the IntelliJ Platform: window manager members for the host.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.openapi.wm.impl.ProjectFrameHelper;

public class WindowManagerEx extends WindowManager {
    private static final WindowManagerEx INSTANCE = new WindowManagerEx();

    public static WindowManagerEx getInstanceEx() { return INSTANCE; }

    /** The frame of the project (or of the active project for null); the host has no frames. */
    public ProjectFrameHelper getFrameHelper(Project project) { return null; }

    public com.intellij.openapi.wm.IdeFrame findFrameFor(Project project) { return getIdeFrame(project); }
}
