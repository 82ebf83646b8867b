/*
 * Fills the log analyzer tool window by opening one tab named "Default" for the project through a
 * static call on LogAnalyzerToolWindow; DumbAware lets this run while indexes are being built.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;

import org.jetbrains.annotations.NotNull;

public class LogAnalyzerToolWindowFactory implements DumbAware, ToolWindowFactory
{
    private static final String DEFAULT_TAB_NAME = "Default";

    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow)
    {
        if (toolWindow != null)
        {
            LogAnalyzerToolWindow.newDefaultTab(project, DEFAULT_TAB_NAME);
        }
    }
}
