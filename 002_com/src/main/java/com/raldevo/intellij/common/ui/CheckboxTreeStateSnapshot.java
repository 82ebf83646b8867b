/*
 * Captures a CheckboxTree's view state and reapplies it later. The state covers which nodes were
 * on screen, expanded, selected and checked. create reads the visible rows from the viewport, then
 * walks the model with CheckboxTreeUtil.visit to collect the other three sets. apply walks the
 * tree again and reapplies any chosen subset. It matches nodes through set lookup, so reapplying
 * to a rebuilt tree depends on how its nodes compare equal.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jetbrains.annotations.NotNull;

public final class CheckboxTreeStateSnapshot {
    /**
     * Insertion order keeps visible nodes in top-to-bottom row order, which apply relies on to
     * pick the middle node.
     */
    private final Set<CheckedTreeNode> visibleNodes = new LinkedHashSet<>();
    private final Set<CheckedTreeNode> expandedNodes = new LinkedHashSet<>();
    private final Set<CheckedTreeNode> selectedNodes = new LinkedHashSet<>();
    private final Set<CheckedTreeNode> checkedNodes = new LinkedHashSet<>();

    @NotNull
    public static CheckboxTreeStateSnapshot create(@NotNull final CheckboxTree checkboxTree) {
        final CheckboxTreeStateSnapshot snapshot = new CheckboxTreeStateSnapshot();

        final TreeModel model = checkboxTree.getModel();
        final Object rootNode = model != null ? model.getRoot() : null;

        final Rectangle visibleRect = checkboxTree.getVisibleRect();
        final int visibleStartY = visibleRect.y;
        // Bottom edge of the viewport. For example, y=200 and height=300 gives the rows closest to
        // y=200 and y=500.
        final int visibleEndY = visibleRect.y + visibleRect.height;

        final int startingRow = checkboxTree.getClosestRowForLocation(visibleRect.x, visibleStartY);
        final int endingRow = checkboxTree.getClosestRowForLocation(visibleRect.x, visibleEndY);
        // getClosestRowForLocation returns -1 when the tree shows no rows. No visible nodes are
        // recorded then, and apply later skips scrolling.
        if (startingRow > -1 && endingRow > -1) {
            for (int row = startingRow; row <= endingRow; row++) {
                final TreePath treePath = checkboxTree.getPathForRow(row);
                if (treePath != null) {
                    final Object lastPathComponent = treePath.getLastPathComponent();
                    if (lastPathComponent instanceof CheckedTreeNode) {
                        final CheckedTreeNode checkedTreeNode = (CheckedTreeNode)lastPathComponent;
                        snapshot.visibleNodes.add(checkedTreeNode);
                    }
                }
            }
        }

        // The walk follows the model rather than displayed rows, so nodes under collapsed parents
        // are also checked for expansion, selection and check state.
        CheckboxTreeUtil.visit(checkboxTree, (nodeVisitorTree, nodeVisitorNode) -> {
            // Skip the root node when it isn't shown
            if (!checkboxTree.isRootVisible() && nodeVisitorNode == rootNode) return;

            final TreePath nodePath = new TreePath(nodeVisitorNode.getPath());
            if (nodeVisitorTree.isExpanded(nodePath)) {
                snapshot.expandedNodes.add(nodeVisitorNode);
            }

            boolean isSelected = nodeVisitorTree.getSelectionModel().isPathSelected(nodePath);
            if (isSelected) {
                snapshot.selectedNodes.add(nodeVisitorNode);
            }

            if (nodeVisitorNode.isChecked()) {
                snapshot.checkedNodes.add(nodeVisitorNode);
            }
        });

        return snapshot;
    }

    /**
     * Instances are only built through create.
     */
    private CheckboxTreeStateSnapshot() {
    }

    @NotNull
    public Set<CheckedTreeNode> getVisibleNodes() {
        // Read-only views backed by the snapshot's own sets.
        return Collections.unmodifiableSet(visibleNodes);
    }

    @NotNull
    public Set<CheckedTreeNode> getExpandedNodes() {
        return Collections.unmodifiableSet(expandedNodes);
    }

    @NotNull
    public Set<CheckedTreeNode> getSelectedNodes() {
        return Collections.unmodifiableSet(selectedNodes);
    }

    @NotNull
    public Set<CheckedTreeNode> getCheckedNodes() {
        return Collections.unmodifiableSet(checkedNodes);
    }

    /**
     * Restores the whole recorded state: scroll position, expanded, selected and checked nodes.
     */
    public void restore(@NotNull final CheckboxTree checkboxTree) {
        apply(checkboxTree, true, true, true, true);
    }

    /**
     * Expanded and selected state are only added: nodes expanded or selected now but absent from
     * the snapshot stay that way. Checked state, when restored, is set on every visited node.
     */
    public void apply(@NotNull final CheckboxTree checkboxTree, final boolean shouldScrollToMiddle, final boolean shouldRestoreExpandedState, final boolean shouldRestoreSelectedState, final boolean shouldRestoreCheckedState) {
        CheckboxTreeUtil.visit(checkboxTree, (nodeVisitorTree, nodeVisitorNode) -> {
            final TreePath nodePath = new TreePath(nodeVisitorNode.getPath());
            if (shouldRestoreExpandedState && expandedNodes.contains(nodeVisitorNode)) {
                nodeVisitorTree.expandPath(nodePath);
            }

            final TreeSelectionModel selectionModel = nodeVisitorTree.getSelectionModel();
            if (shouldRestoreSelectedState && selectedNodes.contains(nodeVisitorNode)) {
                // addSelectionPath extends the current selection rather than replacing it.
                selectionModel.addSelectionPath(nodePath);
            }

            // Apply or unapply checkbox state
            if (shouldRestoreCheckedState) {
                // Nodes not recorded as checked are unchecked, including nodes added to the tree
                // after the snapshot was taken.
                nodeVisitorNode.setChecked(checkedNodes.contains(nodeVisitorNode));
            }
        });

        if (shouldScrollToMiddle) {
            final List<CheckedTreeNode> visibleNodesList = new ArrayList<>(visibleNodes);
            // With 5 visible nodes the middle index is 2. With none, the index is 0, the condition
            // fails, getFirstItem on the empty list gives null, and no scroll happens.
            final int middleIndex = visibleNodesList.size() / 2;
            final CheckedTreeNode centerNode = middleIndex < visibleNodesList.size() ? visibleNodesList.get(middleIndex) : ContainerUtil.getFirstItem(visibleNodesList);
            if (centerNode != null) {
                final TreePath nodePath = new TreePath(centerNode.getPath());
                // Queued on the event thread so the scroll runs after the current work, once the
                // expansions above have reached the tree layout.
                EdtInvocationManager.getInstance().invokeLater(() -> TreeUtil.scrollToVisible(checkboxTree, nodePath, true));
            }
        }

        // Check states were changed directly on the nodes, so the tree is repainted to show them;
        // this runs now on the event thread or is queued otherwise.
        if (shouldRestoreCheckedState) UIUtil.invokeLaterIfNeeded(checkboxTree::repaint);
    }
}
