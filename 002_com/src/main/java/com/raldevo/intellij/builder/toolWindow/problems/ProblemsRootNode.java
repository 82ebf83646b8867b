/*
 * Root of the problems tree, labelled "Problems", which owns at most one group node per
 * ProblemType as found by its lookups. Messages are sorted into a type by ForceComBuilderUtil
 * checks. A group whose type is switched off in workspace settings is kept in a side map rather
 * than as a child, so it keeps its contents and can be reattached later. Lookups check that map
 * first and then the visible children. Visible groups stay ordered by ProblemGroupNode.COMPARATOR
 * through the base add.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.plugin.settings.project.ProblemsViewSettings;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProblemsRootNode extends ProblemsTreeNode<String> {

    /**
     * Holds group nodes that exist but are not attached to the tree. showGroupNode and
     * hideGroupNode move a group between this map and the children.
     */
    private final Map<ProblemType, ProblemGroupNode> hiddenGroupNodes = new HashMap<>();

    public ProblemsRootNode(@NotNull Project project, @NotNull ProblemsTreeModel treeModel) {
        super(project, treeModel, "Problems");
    }

    @NotNull
    public String getName() {
        return getData();
    }

    @NotNull
    @Override
    protected Comparator<ProblemsTreeNode<?>> getChildComparator() {
        return ProblemGroupNode.COMPARATOR;
    }

    @Override
    public void removeAllChildren() {
        super.removeAllChildren();
        // Hidden groups are cleared together with the children so that groups from an earlier
        // build cannot reappear through showGroupNode.
        hiddenGroupNodes.clear();
    }

    @NotNull
    public ProblemGroupNode getGroupNode(@NotNull String message, boolean create) {
        ProblemGroupNode groupNode;
        if (ForceComBuilderUtil.isTransitiveFailure(message)) {
            groupNode = getTransitiveFailuresGroupNode(create);
        } else if (ForceComBuilderUtil.isUnexpectedError(message)) {
            groupNode = getUnexpectedErrorsGroupNode(create);
        } else {
            groupNode = getFailuresGroupNode(create);
        }

        return groupNode;
    }

    @Nullable
    private ProblemGroupNode getFailuresGroupNode(boolean create) {
        return getGroupNode(ProblemType.FAILURE, create);
    }

    @Nullable
    private ProblemGroupNode getTransitiveFailuresGroupNode(boolean create) {
        return getGroupNode(ProblemType.TRANSITIVE_FAILURE, create);
    }

    @Nullable
    private ProblemGroupNode getUnexpectedErrorsGroupNode(boolean create) {
        return getGroupNode(ProblemType.UNEXPECTED_ERROR, create);
    }

    @Nullable
    public ProblemGroupNode getGroupNode(@NotNull ProblemType problemType) {
        return getGroupNode(problemType, false);
    }

    @Nullable
    private ProblemGroupNode getGroupNode(@NotNull ProblemType problemType, boolean create) {
        // A hidden group is found before the children are scanned. The scan stops at the first
        // child whose type matches.
        ProblemGroupNode result = this.hiddenGroupNodes.get(problemType);
        if (result == null) {
            for (int i = 0; i < this.getChildCount() && result == null; ++i) {
                TreeNode child = this.getChildAt(i);
                if (child instanceof ProblemGroupNode && problemType == ((ProblemGroupNode) child).getProblemType()) {
                    result = (ProblemGroupNode) child;
                }
            }
        }

        if (result == null && create) {
            result = new ProblemGroupNode(this.getProject(), this.getTreeModel(), problemType);
            ProblemsViewSettings settings = this.getProblemsViewSettings();
            // FAILURE groups are always attached. A TRANSITIVE_FAILURE or UNEXPECTED_ERROR group
            // is attached only when its matching setting is on. For example, with
            // showTransitiveFailures off, a new transitive-failure group goes into the hidden map
            // and the tree model is not notified.
            if ((problemType != ProblemType.TRANSITIVE_FAILURE || settings.isShowTransitiveFailures())
                    && (problemType != ProblemType.UNEXPECTED_ERROR || settings.isShowUnexpectedErrors())) {
                this.add(result);
            } else {
                this.hiddenGroupNodes.put(problemType, result);
            }
        }

        return result;
    }

    @NotNull
    private ProblemsViewSettings getProblemsViewSettings() {
        // Settings are read again on every call, so a group created after a settings change
        // follows the current values.
        return RaldeVoWorkspaceSettings.getInstance(getProject())
                .getProjectWorkspaceSettings().getProblemsViewSettings();
    }

    @NotNull
    public List<ProblemGroupNode> getGroupNodes() {
        // Hidden groups are included here, always in the fixed order failure, transitive failure,
        // unexpected error, whatever the on-screen sort.
        List<ProblemGroupNode> groupNodes = new LinkedList<>();
        ContainerUtil.addIfNotNull(groupNodes, getFailuresGroupNode(false));
        ContainerUtil.addIfNotNull(groupNodes, getTransitiveFailuresGroupNode(false));
        ContainerUtil.addIfNotNull(groupNodes, getUnexpectedErrorsGroupNode(false));
        return groupNodes;
    }

    /**
     * Does nothing when the type has no hidden group. Otherwise add() fires the insert event and
     * re-sorts the groups.
     */
    public void showGroupNode(@NotNull ProblemType problemType) {
        ProblemGroupNode problemGroupNode = hiddenGroupNodes.get(problemType);
        if (problemGroupNode != null) {
            add(problemGroupNode);
            hiddenGroupNodes.remove(problemType);
        }
    }

    public void hideGroupNode(@NotNull ProblemType problemType) {
        ProblemGroupNode problemGroupNode = getGroupNode(problemType);
        if (problemGroupNode != null) {
            // The group is stored before it is removed so that it stays reachable, contents
            // included, for a later showGroupNode.
            hiddenGroupNodes.put(problemType, problemGroupNode);

            remove(problemGroupNode);
        }
    }
}
