/*
 * Tool window factory for the log viewer that opens one tab named Default when the window's
 * content is created.
 */
package com.raldevo.intellij.toolwindow.logviewer;

import com.raldevo.intellij.toolwindow.AbstractToolWindowFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;

import org.jetbrains.annotations.NotNull;

public class LogViewerToolWindowFactory extends AbstractToolWindowFactory {

  @Override
  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    if (toolWindow != null) {
      LogViewerToolWindow.newTab(project, "Default");
    }
  }
}
