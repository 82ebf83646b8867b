/*
 * Toolbar button that collapses every node of the editor's metadata selection tree, also reachable
 * with Ctrl+Minus.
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

class CollapseAllAction extends BgtActionButton implements DumbAware {

    final ModuleSubscriptionEditor editor;

    CollapseAllAction(ModuleSubscriptionEditor editor) {
        super("Collapse All", "Collapse all nodes.", AllIcons.Actions.Collapseall);
        this.editor = editor;

        // The editor's root panel is read once here, so Ctrl+Minus is bound to the panel that
        // exists when the action is built.
        registerCustomShortcutSet(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK, editor.rootPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
        // Only expansion state changes; the nodes' check marks and wildcard flags stay as they
        // were.
        TreeUtil.collapseAll(editor.metadataSelectionTree, 0);
    }
}
