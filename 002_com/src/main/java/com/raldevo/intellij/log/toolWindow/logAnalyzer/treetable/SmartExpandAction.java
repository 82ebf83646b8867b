/*
 * Expands the log tree around the selected node, or around the tree root when nothing is selected,
 * and lets the panel's configuration decide per node how far to expand. The action is bound to
 * Ctrl+Shift+= as well as its button. It does anything only when the configuration supports smart
 * expand, and it is enabled only then and while the product license is valid.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerPanel;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.ui.tree.TreeVisitor;
import com.intellij.ui.treeStructure.treetable.TreeTableTree;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SmartExpandAction extends BgtAction implements DumbAware {
    private final LogAnalyzerPanel logAnalyzerPanel;

    public SmartExpandAction(@NotNull LogAnalyzerPanel logAnalyzerPanel) {
        super("Smart Expand", "Expands the selected node to show branching behavior as appropriate for the view.", AllIcons.Actions.ShowAsTree);
        this.logAnalyzerPanel = logAnalyzerPanel;
        // The shortcut is registered on the panel's root component, so it is scoped to that
        // component.
        registerCustomShortcutSet(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, logAnalyzerPanel.getRootPanel());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        if (logAnalyzerPanel.getConfiguration().supportsSmartExpand()) {
            LogTreeTable treeTable = logAnalyzerPanel.getLogTreeTable();
            TreeTableTree treeTableTree = treeTable.getTree();
            Object root = treeTableTree.getModel().getRoot();
            LogTreeTableNode rootNode = root instanceof LogTreeTableNode ? (LogTreeTableNode) root : null;
            List selection = treeTable.getSelection();
            Object selectedItem = ContainerUtil.getFirstItem(selection);
            LogTreeTableNode selectedNode = selectedItem instanceof LogTreeTableNode ? (LogTreeTableNode) selectedItem : null;
            // Only the first selected item counts, and only if it is a log node. Otherwise
            // expansion starts at the model root, and a missing or non-log root throws below.
            LogTreeTableNode expansionRootNode = selectedNode != null ? selectedNode : rootNode;
            if (expansionRootNode == null) {
                throw new IllegalStateException("Failed to determine the expansion root node.");
            }
            TreeUtil.expand(treeTableTree, path -> {
                Object pathNode = path.getLastPathComponent();
                if (pathNode instanceof LogTreeTableNode) {
                    LogTreeTableNode node = (LogTreeTableNode) pathNode;
                    // Nodes on the line through the expansion root, above or below it, are handed
                    // to the configuration. Any other log node has its children skipped, so
                    // unrelated branches stay collapsed.
                    boolean isDescendant = TreeUtil.isAncestor(expansionRootNode, node);
                    boolean isAncestor = TreeUtil.isAncestor(node, expansionRootNode);
                    if (isDescendant || isAncestor) {
                        return logAnalyzerPanel.getConfiguration().getSmartExpandAction(node);
                    }
                    return TreeVisitor.Action.SKIP_CHILDREN;
                }
                // Keep traversing non-log nodes, as log nodes may lie beneath them.
                return TreeVisitor.Action.CONTINUE;
            }, path -> {});
        }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(LicenseValidator.isProductEnabled() && logAnalyzerPanel.getConfiguration().supportsSmartExpand());
    }
}
