/*
 * Groups problem files under one node per ProblemType, and its children are ProblemFileNode
 * entries whose own children are the individual problems. getFileNode looks up the child for a
 * given file and can add one when none exists. COMPARATOR orders group nodes using ProblemType's
 * own compareTo, and getChildComparator hands the path ordering of ProblemFileNode to this node's
 * children.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Comparator;
import java.util.Objects;

import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProblemGroupNode extends ProblemsTreeNode<ProblemType> {
  public static final Comparator<ProblemsTreeNode<?>> COMPARATOR = new ProblemGroupNodeComparator();

  public ProblemGroupNode(@NotNull final Project project,
                          @NotNull final ProblemsTreeModel treeModel,
                          @NotNull final ProblemType problemType) {
    super(project, treeModel, problemType);
  }

  @NotNull
  public ProblemType getProblemType() {
    final ProblemType problemType = getData();
    return problemType;
  }

  @NotNull
  @Override
  protected Comparator<ProblemsTreeNode<?>> getChildComparator() {
    return ProblemFileNode.COMPARATOR;
  }

  /**
   * Scans the children in order, skips any that are not a ProblemFileNode, and matches files with
   * equals; the first match wins. With no match, it either adds a new file node that shares this
   * node's project and tree model and returns it, or returns null when createIfNecessary is false.
   */
  @Nullable
  public ProblemFileNode getFileNode(@NotNull final VirtualFile virtualFile, final boolean createIfNecessary) {
    for (int i = 0; i < getChildCount(); ++i) {
      TreeNode node = getChildAt(i);
      if (node instanceof ProblemFileNode) {
        final ProblemFileNode fileNode = (ProblemFileNode) node;
        final VirtualFile nodeFile = fileNode.getFile();
        if (Objects.equals(virtualFile, nodeFile)) {
          return fileNode;
        }
      }
    }
    if (createIfNecessary) {
      final ProblemFileNode fileNode = new ProblemFileNode(getProject(), getTreeModel(), virtualFile);
      add(fileNode);
      return fileNode;
    }
    return null;
  }

  static class ProblemGroupNodeComparator implements Comparator<ProblemsTreeNode<?>> {
    @Override
    public int compare(final ProblemsTreeNode first, final ProblemsTreeNode second) {
      final ProblemGroupNode firstGroupNode = first instanceof ProblemGroupNode ? (ProblemGroupNode) first : null;
      final ProblemGroupNode secondGroupNode = second instanceof ProblemGroupNode ? (ProblemGroupNode) second : null;

      final ProblemType firstProblemType = firstGroupNode != null ? firstGroupNode.getProblemType() : null;
      final ProblemType secondProblemType = secondGroupNode != null ? secondGroupNode.getProblemType() : null;

      // A node that is not a ProblemGroupNode, or that holds no problem type, compares as equal to
      // anything.
      if (firstProblemType != null && secondProblemType != null) {
        return firstProblemType.compareTo(secondProblemType);
      }
      return 0;
    }
  }
}
