// Stand-in for the IntelliJ Platform: the main windows (none here: the host has no frames).
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.WindowManagerEx;

public class WindowManager {
    public static WindowManager getInstance() { return WindowManagerEx.getInstanceEx(); }

    public IdeFrame getIdeFrame(Project project) { return null; }
}
