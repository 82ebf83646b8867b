/*
 * Supplies the log analyzer tool window content: when the IDE builds the window, it asks
 * LogAnalyzerToolWindow to create a tab titled "Default" for the given project.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.toolwindow.AbstractToolWindowFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;

import org.jetbrains.annotations.NotNull;

public class LogAnalyzerToolWindowFactory extends AbstractToolWindowFactory {

    @Override
    public void createToolWindowContent(@NotNull final Project project, @NotNull final ToolWindow toolWindow) {
        if (toolWindow != null) {
            LogAnalyzerToolWindow.newDefaultTab(project, "Default");
        }
    }
}
