/*
 * Moves the problems-tree selection to the next or previous deploy problem and opens its source.
 * actionPerformed flattens the tree into a node list through getTreeNodes and finds where the
 * single selected node sits in that list. It then asks the subclass's findProblem to search from
 * that position. If a real selection yields nothing, it searches again from -1, so navigation
 * wraps around. The constructor borrows the keyboard shortcuts of a named IDE action and scopes
 * them to the problems tree.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.ui.IcTreeUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.ui.tree.TreeVisitor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractGotoProblemAction extends BgtAction implements DumbAware {

    final ProblemsViewToolWindow toolWindow;

    /**
     * Subclasses scan treeNodes from the given position and return the first DeployProblemNode in
     * their direction, or null; index -1 means start from the matching end of the list.
     */
    @Nullable
    protected abstract DeployProblemNode findProblem(@NotNull List<ProblemsTreeNode<?>> treeNodes, int index);

    protected AbstractGotoProblemAction(@NotNull final ProblemsViewToolWindow toolWindow,
                                        @NotNull final String text, @NotNull final String description,
                                        @NotNull final Icon icon, @NotNull final String delegateActionId) {
        super(text, description, icon);
        this.toolWindow = toolWindow;
        final AnAction action = ActionManager.getInstance().getAction(delegateActionId);
        // If no action is registered under delegateActionId, this action simply gets no shortcut.
        if (action != null) {
            this.registerCustomShortcutSet(action.getShortcutSet(), toolWindow.problemsTree);
        }
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
        e.getPresentation().setEnabled(true);
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        final DeployProblemNode problemNode = findProblem();
        if (problemNode != null) {
            final TreePath treePath = new TreePath(problemNode.getPath());
            this.toolWindow.problemsTree.setSelectionPath(treePath);
            this.toolWindow.problemsTree.scrollPathToVisible(treePath);
            // false opens the source location while keyboard focus stays in the problems tree.
            this.toolWindow.navigateToSource(false);
        }
    }

    @Nullable
    private DeployProblemNode findProblem() {
        DeployProblemNode problemNode = null;
        final List<ProblemsTreeNode<?>> treeNodes = this.getTreeNodes();
        if (!ContainerUtil.isEmpty(treeNodes)) {
            final ProblemsTreeNode<?> selectedNode = this.getSelectedTreeNode();
            final int index = selectedNode != null ? treeNodes.indexOf(selectedNode) : -1;
            problemNode = this.findProblem(treeNodes, index);
            // Wrap-around example: with nodes [group, file, problemA, file2, problemB] and
            // problemB selected at index 4, a forward search finds nothing past 4, so the retry
            // from -1 returns problemA. A selected node that is not in the list also gives index
            // -1, and then the first search already covers the whole list.
            if (problemNode == null && index > -1) {
                problemNode = this.findProblem(treeNodes, -1);
            }
        }

        return problemNode;
    }

    @Nullable
    protected ProblemsTreeNode<?> getSelectedTreeNode() {
        final TreePath[] selectedPaths = this.toolWindow.problemsTree.getSelectionPaths();
        // Zero or several selected paths both count as no selection, so the search starts from one
        // end of the list.
        final TreePath path = selectedPaths != null && selectedPaths.length == 1 ? ArrayUtil.getFirstElement(selectedPaths) : null;
        final Object lastPathComponent = path != null ? path.getLastPathComponent() : null;
        return lastPathComponent instanceof ProblemsTreeNode ? (ProblemsTreeNode<?>) lastPathComponent : null;
    }

    @NotNull
    protected List<ProblemsTreeNode<?>> getTreeNodes() {
        final List<ProblemsTreeNode<?>> treeNodes = new ArrayList<>();
        // The next and previous searches step through nodes in the order IcTreeUtil.visit reports
        // them; only ProblemsTreeNode instances are kept.
        IcTreeUtil.visit(this.toolWindow.problemsTree, treePath -> {
            final Object lastPathComponent = treePath.getLastPathComponent();
            if (lastPathComponent instanceof ProblemsTreeNode) {
                treeNodes.add((ProblemsTreeNode<?>) lastPathComponent);
            }
            return TreeVisitor.Action.CONTINUE;
        });

        return treeNodes;
    }

}
