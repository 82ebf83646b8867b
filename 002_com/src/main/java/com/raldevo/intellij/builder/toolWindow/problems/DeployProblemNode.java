/*
 * Represents one deploy problem in the problems tree: the message is the node's data, and its
 * line, column and DeployProblemType are kept alongside it. COMPARATOR orders these nodes by line,
 * then column, then problem type, then message. ProblemFileNode returns it as the comparator for
 * its children.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.DeployProblemType;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public class DeployProblemNode extends ProblemsTreeNode<String> {
  public static final Comparator<ProblemsTreeNode<?>> COMPARATOR = new DeployProblemNodeComparator();

  private final int lineNumber;
  private final int columnNumber;
  private final DeployProblemType problemType;

  public DeployProblemNode(@NotNull final Project project,
                           @NotNull final ProblemsTreeModel treeModel,
                           @NotNull final String message,
                           final int lineNumber, final int columnNumber,
                           @NotNull final DeployProblemType problemType) {
    super(project, treeModel, message);
    this.lineNumber = lineNumber;
    this.columnNumber = columnNumber;
    this.problemType = problemType;
  }

  @NotNull
  public String getMessage() {
    final String message = getData();
    return message;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public int getColumnNumber() {
    return columnNumber;
  }

  @NotNull
  public DeployProblemType getProblemType() {
    return problemType;
  }

  static class DeployProblemNodeComparator implements Comparator<ProblemsTreeNode<?>> {
    @Override
    public int compare(final ProblemsTreeNode first, final ProblemsTreeNode second) {
      final DeployProblemNode firstDeployProblemNode = first instanceof DeployProblemNode ? (DeployProblemNode) first : null;
      final DeployProblemNode secondDeployProblemNode = second instanceof DeployProblemNode ? (DeployProblemNode) second : null;
      // If either side is not a DeployProblemNode, including null, the pair compares as equal, so
      // such nodes get no defined order.
      if (firstDeployProblemNode == null || secondDeployProblemNode == null) {
        return 0;
      }

      // Compare line numbers
      final int firstLineNumber = firstDeployProblemNode.getLineNumber();
      final int secondLineNumber = secondDeployProblemNode.getLineNumber();
      if (firstLineNumber != secondLineNumber) {
        return firstLineNumber - secondLineNumber;
      }

      // Compare column numbers
      final int firstColumn = firstDeployProblemNode.getColumnNumber();
      final int secondColumn = secondDeployProblemNode.getColumnNumber();
      if (firstColumn != secondColumn) {
        return firstColumn - secondColumn;
      }

      // Compare problem types
      final DeployProblemType firstProblemType = firstDeployProblemNode.getProblemType();
      final DeployProblemType secondProblemType = secondDeployProblemNode.getProblemType();
      if (firstProblemType != secondProblemType) {
        // Enum compareTo follows the declaration order of DeployProblemType.
        return firstProblemType.compareTo(secondProblemType);
      }

      // Compare messages
      final String firstMessage = firstDeployProblemNode.getMessage();
      final String secondMessage = secondDeployProblemNode.getMessage();
      // The last tie-breaker is a case-sensitive message comparison, so only nodes with the same
      // line, column, type and message compare equal.
      return StringUtil.compare(firstMessage, secondMessage, false);
    }
  }
}
