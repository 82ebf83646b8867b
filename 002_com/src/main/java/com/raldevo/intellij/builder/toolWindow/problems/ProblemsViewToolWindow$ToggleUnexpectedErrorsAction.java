/*
 * Toolbar toggle that shows or hides the UNEXPECTED_ERROR group, backed by the
 * showUnexpectedErrors flag of the project's workspace ProblemsViewSettings; the base class
 * applies the change to the tree.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.raldevo.intellij.plugin.settings.project.ProblemsViewSettings;

import org.jetbrains.annotations.NotNull;

class ToggleUnexpectedErrorsAction extends AbstractToggleGroupAction {

  final ProblemsViewToolWindow toolWindow;

  ToggleUnexpectedErrorsAction(final ProblemsViewToolWindow toolWindow) {
    super(toolWindow, "Show Unexpected Errors", "When enabled, unexpected errors are included in the Problems View", ProblemType.UNEXPECTED_ERROR);
    this.toolWindow = toolWindow;
  }

  @Override
  protected boolean isSelected(@NotNull final ProblemsViewSettings problemsViewSettings) {
    return problemsViewSettings.isShowUnexpectedErrors();
  }

  @Override
  protected void setSelected(@NotNull final ProblemsViewSettings problemsViewSettings, final boolean selected) {
    // Only the flag is written here; the base class's setSelected shows or hides the group node
    // afterwards.
    problemsViewSettings.setShowUnexpectedErrors(selected);
  }

}
