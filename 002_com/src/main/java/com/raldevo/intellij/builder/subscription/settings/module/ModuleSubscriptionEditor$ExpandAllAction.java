/*
 * Toolbar button that expands every node of the editor's metadata selection tree, also reachable
 * with Ctrl+Equals.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

class ExpandAllAction extends BgtActionButton implements DumbAware {

    final ModuleSubscriptionEditor editor;

    ExpandAllAction(ModuleSubscriptionEditor editor) {
        super("Expand All", "Expand all nodes.", AllIcons.Actions.Expandall);
        this.editor = editor;

        // The editor's root panel is read once here, so Ctrl+Equals is bound to the panel that
        // exists when the action is built.
        registerCustomShortcutSet(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK, editor.rootPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
        // Only expansion state changes; the nodes' check marks and wildcard flags stay as they
        // were.
        TreeUtil.expandAll(editor.metadataSelectionTree);
    }
}
