/*
 * Fills the tool window by opening a default tab named "Dashboard" for the project. DumbAware lets
 * the factory run while the IDE is still indexing.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the Salesforce Functions tool window factory.
 */
public class SalesforceFunctionsToolWindowFactory implements DumbAware, ToolWindowFactory {

  /**
   * Title of the tab opened when the tool window content is first created.
   */
  private static final String DEFAULT_TAB_NAME = "Dashboard";

  /**
   * {@inheritDoc}
   */
  @Override
  public void createToolWindowContent(@NotNull final Project project, @NotNull final ToolWindow toolWindow) {
    if (toolWindow != null) {
      SalesforceFunctionsToolWindow.newDefaultTab(project, DEFAULT_TAB_NAME);
    }
  }
}
