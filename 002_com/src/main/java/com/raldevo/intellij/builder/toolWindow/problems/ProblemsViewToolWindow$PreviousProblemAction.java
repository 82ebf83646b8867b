/*
 * Backward variant of the goto-problem action, reusing the shortcut of the IDE's
 * previous-occurrence action.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.IdeActions;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class PreviousProblemAction extends AbstractGotoProblemAction {

  final ProblemsViewToolWindow toolWindow;

  PreviousProblemAction(final ProblemsViewToolWindow toolWindow) {
    super(toolWindow, "Previous Problem", "Navigate to the previous problem", AllIcons.Actions.PreviousOccurence, IdeActions.ACTION_PREVIOUS_OCCURENCE);
    this.toolWindow = toolWindow;
  }

  @Override
  @Nullable
  protected DeployProblemNode findProblem(@NotNull final List<ProblemsTreeNode<?>> treeNodes, final int index) {
    DeployProblemNode problemNode = null;
    // Starts just before the selection, or at the last element when index is -1. With nodes
    // [group, file, problemA, problemB] and problemB at 3, the scan runs down from 2 and returns
    // problemA. From problemA only group and file remain, so null makes the base class retry from
    // the end.
    for (int x = index > -1 ? index - 1 : treeNodes.size() - 1; x >= 0; x--) {
      final ProblemsTreeNode<?> node = treeNodes.get(x);
      if (node instanceof DeployProblemNode) {
        problemNode = (DeployProblemNode) node;
        break;
      }
    }

    return problemNode;
  }

}
