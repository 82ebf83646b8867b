/*
 * Groups the deploy problems found in one file under a single tree node whose data is that
 * VirtualFile. addProblem builds a DeployProblemNode that shares this node's project and tree
 * model and adds it as a child. getChildComparator names the line, column, type and message
 * ordering used for those children. COMPARATOR ranks file nodes by canonical path.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.tooling.DeployProblemType;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public class ProblemFileNode extends ProblemsTreeNode<VirtualFile> {
  public static final Comparator<ProblemsTreeNode<?>> COMPARATOR = new ProblemFileNodeComparator();

  public ProblemFileNode(@NotNull final Project project,
                         @NotNull final ProblemsTreeModel treeModel,
                         @NotNull final VirtualFile virtualFile) {
    super(project, treeModel, virtualFile);
  }

  @NotNull
  public VirtualFile getFile() {
    final VirtualFile virtualFile = getData();
    return virtualFile;
  }

  @NotNull
  @Override
  protected Comparator<ProblemsTreeNode<?>> getChildComparator() {
    return DeployProblemNode.COMPARATOR;
  }

  public void addProblem(@NotNull final String message, final int lineNumber, final int columnNumber,
                         @NotNull final DeployProblemType problemType) {
    add(new DeployProblemNode(getProject(), getTreeModel(), message, lineNumber, columnNumber, problemType));
  }

  static class ProblemFileNodeComparator implements Comparator<ProblemsTreeNode<?>> {
    @Override
    public int compare(final ProblemsTreeNode first, final ProblemsTreeNode second) {
      final ProblemFileNode firstFileNode = first instanceof ProblemFileNode ? (ProblemFileNode) first : null;
      final ProblemFileNode secondFileNode = second instanceof ProblemFileNode ? (ProblemFileNode) second : null;

      final VirtualFile firstFile = firstFileNode != null ? firstFileNode.getFile() : null;
      final VirtualFile secondFile = secondFileNode != null ? secondFileNode.getFile() : null;
      final String firstFilePath = firstFile != null ? firstFile.getCanonicalPath() : null;
      final String secondFilePath = secondFile != null ? secondFile.getCanonicalPath() : null;

      // Paths are compared ignoring case, so /src/A.cls and /src/a.cls compare equal. If either
      // node is not a ProblemFileNode, or its file has no canonical path, the pair is treated as
      // equal.
      if (firstFilePath != null && secondFilePath != null) {
        return StringUtil.compare(firstFilePath, secondFilePath, true);
      }
      return 0;
    }
  }
}
