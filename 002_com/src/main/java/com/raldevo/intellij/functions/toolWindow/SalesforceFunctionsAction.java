/*
 * Tool window action for the Salesforce Functions window that hands the same label four times,
 * together with the function node icon, to the base action.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.common.toolWindow.AbstractToolWindowAction;
import com.intellij.icons.AllIcons.Nodes;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Salesforce Functions tool window action.
 */
public final class SalesforceFunctionsAction extends AbstractToolWindowAction {
    /**
     * Constructor.
     */
    public SalesforceFunctionsAction() {
        super("Salesforce Functions", "Salesforce Functions", Nodes.Function,
            "Salesforce Functions");
    }

    /**
     * Returns the first JTree found inside the content, so keyboard focus lands on the function
     * tree. Returns null when the content holds no tree.
     */
    @Override
    protected @Nullable Component getDefaultFocusedComponent(
        @NotNull JComponent contentComponent) {
        // Focus on the tree.
        return UIUtil.findComponentOfType(contentComponent, JTree.class);
    }
}
