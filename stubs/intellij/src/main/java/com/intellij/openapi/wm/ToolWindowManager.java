// Stand-in for the IntelliJ Platform: the tool windows of a project (the host shows none).
package com.intellij.openapi.wm;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

public class ToolWindowManager {
    private static final ToolWindowManager INSTANCE = new ToolWindowManager();

    public static ToolWindowManager getInstance(Project project) { return INSTANCE; }

    public void invokeLater(Runnable runnable) { ApplicationManager.getApplication().invokeLater(runnable); }

    public ToolWindow getToolWindow(String id) { return null; }

    public com.intellij.openapi.ui.popup.Balloon getToolWindowBalloon(String id) { return null; }
}
