/*
 * Builds the tree model behind a checkbox tree for choosing flow node details from the diagram
 * settings. The constructor hands DefaultTreeModel a tree that createTree builds once from the
 * settings: an unchecked root, one node per node class, and one checkable leaf per detail of that
 * class. Leaf check states come from the settings at build time. Later checkbox changes are
 * announced through selectionStateChanged.
 */
package com.raldevo.intellij.flow.editor;

import com.raldevo.intellij.flow.settings.FlowDiagramSettings;
import com.raldevo.intellij.flow.settings.FlowDiagramSettings.FlowNodeDetails;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;

public class FlowNodeDetailsCheckboxTreeModel extends DefaultTreeModel {
    public FlowNodeDetailsCheckboxTreeModel(@NotNull FlowDiagramSettings settings) {
        super(createTree(settings));
    }

    private static TreeNode createTree(@NotNull FlowDiagramSettings settings) {
        CheckedTreeNode rootNode = new CheckedTreeNode();
        boolean enableAllNodeDetails = settings.isEnableAllNodeDetails();
        // The enabled details are copied into a HashSet so that each membership test in the loop
        // below is a hash lookup.
        Set<FlowNodeDetails> enabledNodeDetails = new HashSet<>(settings.getEnabledNodeDetails());

        // A linked-set multimap keeps each class's details in enum declaration order and ignores
        // repeated values.
        MultiMap<Class, FlowNodeDetails> detailsByNodeClass = MultiMap.createLinkedSet();
        for (FlowNodeDetails nodeDetails : FlowNodeDetails.values()) {
            detailsByNodeClass.putValue(nodeDetails.nodeClass, nodeDetails);
        }

        for (Map.Entry<Class, Collection<FlowNodeDetails>> entry : detailsByNodeClass.entrySet()) {
            Class nodeClass = entry.getKey();
            Collection<FlowNodeDetails> nodeDetailsForType = entry.getValue();

            CheckedTreeNode classNode = new CheckedTreeNode(nodeClass);
            for (FlowNodeDetails nodeDetails : nodeDetailsForType) {
                CheckedTreeNode childNode = new CheckedTreeNode(nodeDetails);
                // A leaf starts checked if the "enable all" flag is set or if its detail is in the
                // enabled set. Otherwise it starts unchecked.
                childNode.setChecked(enableAllNodeDetails || enabledNodeDetails.contains(nodeDetails));
                classNode.add(childNode);
            }
            rootNode.add(classNode);
        }

        return rootNode;
    }

    void selectionStateChanged(CheckboxTree tree) {
        // The change event names the root as its path and carries no child indices, so listeners
        // are told that the root node itself changed.
        fireTreeNodesChanged(tree, new Object[]{getRoot()}, new int[0], new Object[0]);
    }
}
