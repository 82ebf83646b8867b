/*
 * Base for toolbar toggles that show or hide one ProblemType group in the problems tree. The
 * checked state is read from and written to the project's workspace ProblemsViewSettings through
 * two subclass hooks, so it lives in settings rather than in the tree. setSelected first stores
 * the new state and then mirrors it on the tree's root node, expanding the group when it is shown.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.raldevo.intellij.common.action.BgtToggleAction;
import com.raldevo.intellij.plugin.settings.project.ProblemsViewSettings;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

abstract class AbstractToggleGroupAction extends BgtToggleAction implements DumbAware {

    final ProblemsViewToolWindow toolWindow;
    private final ProblemType problemType;

    /**
     * Subclasses map this hook and setSelected below to the single settings flag for their problem
     * type.
     */
    protected abstract boolean isSelected(@NotNull ProblemsViewSettings problemsViewSettings);

    protected abstract void setSelected(@NotNull ProblemsViewSettings problemsViewSettings, final boolean selected);

    protected AbstractToggleGroupAction(@NotNull final ProblemsViewToolWindow toolWindow, @NotNull final String text,
                                        @NotNull final String description, @NotNull final ProblemType problemType) {
        super(text, description, problemType.getIcon());
        this.toolWindow = toolWindow;
        this.problemType = problemType;
    }

    private boolean isSelected(@NotNull final Project project) {
        return this.isSelected(RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getProblemsViewSettings());
    }

    @Override
    public boolean isSelected(@NotNull final AnActionEvent e) {
        final Project project = e.getProject();
        // Without a project there are no settings to read, so the toggle shows as unchecked.
        return project != null ? this.isSelected(project) : false;
    }

    @Override
    public void setSelected(@NotNull final AnActionEvent e, final boolean state) {
        // The setting is stored first, so it changes even when the tree has no root node yet.
        this.setSelected(RaldeVoWorkspaceSettings.getInstance(e.getProject()).getProjectWorkspaceSettings().getProblemsViewSettings(), state);

        final ProblemsRootNode root = this.toolWindow.getRootNode();
        if (root != null) {
            // Showing a group also expands it and each of its file children so its problems are
            // visible at once; hiding only removes the group from view.
            if (state) {
                root.showGroupNode(this.problemType);
                final ProblemGroupNode groupNode = this.toolWindow.getGroupNode(this.problemType);
                if (groupNode != null) {
                    this.toolWindow.problemsTree.expandPath(new TreePath(groupNode.getPath()));
                    for (int index = 0; index < groupNode.getChildCount(); index++) {
                        final TreeNode child = groupNode.getChildAt(index);
                        // Children that are not file nodes are left as they are.
                        final ProblemFileNode fileNode = child instanceof ProblemFileNode ? (ProblemFileNode) child : null;
                        if (fileNode != null) {
                            this.toolWindow.problemsTree.expandPath(new TreePath(fileNode.getPath()));
                        }
                    }
                }
            } else {
                root.hideGroupNode(this.problemType);
            }
        }

    }

}
