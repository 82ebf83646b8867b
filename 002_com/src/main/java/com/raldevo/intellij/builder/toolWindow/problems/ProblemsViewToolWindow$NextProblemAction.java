/*
 * Forward variant of the goto-problem action, reusing the shortcut of the IDE's next-occurrence
 * action.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.IdeActions;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class NextProblemAction extends AbstractGotoProblemAction {

  final ProblemsViewToolWindow toolWindow;

  NextProblemAction(final ProblemsViewToolWindow toolWindow) {
    super(toolWindow, "Next Problem", "Navigate to the next problem", AllIcons.Actions.NextOccurence, IdeActions.ACTION_NEXT_OCCURENCE);
    this.toolWindow = toolWindow;
  }

  @Override
  @Nullable
  protected DeployProblemNode findProblem(@NotNull final List<ProblemsTreeNode<?>> treeNodes, final int index) {
    DeployProblemNode problemNode = null;
    // Starts just after the selection, or at 0 when index is -1. With nodes [group, file,
    // problemA, problemB] and problemA at index 2, the scan starts at 3 and returns problemB. With
    // problemB selected nothing follows, and the null makes the base class wrap.
    for (int x = index > -1 ? index + 1 : 0; x < treeNodes.size(); x++) {
      final ProblemsTreeNode<?> node = treeNodes.get(x);
      if (node instanceof DeployProblemNode) {
        problemNode = (DeployProblemNode) node;
        break;
      }
    }

    return problemNode;
  }

}
