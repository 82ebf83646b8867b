// Stand-in for the IntelliJ Platform: fills a tool window with its content when first shown.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface ToolWindowFactory {
    void createToolWindowContent(Project project, ToolWindow toolWindow);
}
