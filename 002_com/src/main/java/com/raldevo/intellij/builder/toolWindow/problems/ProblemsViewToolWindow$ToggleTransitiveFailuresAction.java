/*
 * Toolbar toggle that shows or hides the TRANSITIVE_FAILURE group, backed by the
 * showTransitiveFailures flag of the project's workspace ProblemsViewSettings; the base class
 * applies the change to the tree.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.raldevo.intellij.plugin.settings.project.ProblemsViewSettings;

import org.jetbrains.annotations.NotNull;

class ToggleTransitiveFailuresAction extends AbstractToggleGroupAction {

  final ProblemsViewToolWindow toolWindow;

  ToggleTransitiveFailuresAction(final ProblemsViewToolWindow toolWindow) {
    super(toolWindow, "Show Transitive Failures", "When enabled, transitive failures are included in the Problems View", ProblemType.TRANSITIVE_FAILURE);
    this.toolWindow = toolWindow;
  }

  @Override
  protected boolean isSelected(@NotNull final ProblemsViewSettings problemsViewSettings) {
    // The checked state comes from this stored flag, not from whether the group is currently in
    // the tree.
    return problemsViewSettings.isShowTransitiveFailures();
  }

  @Override
  protected void setSelected(@NotNull final ProblemsViewSettings problemsViewSettings, final boolean selected) {
    problemsViewSettings.setShowTransitiveFailures(selected);
  }

}
