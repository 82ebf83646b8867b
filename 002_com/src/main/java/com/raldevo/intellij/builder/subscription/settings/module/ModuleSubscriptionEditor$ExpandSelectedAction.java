/*
 * Toolbar button, also reachable with Ctrl+Backslash, that hands the expansion of selected nodes
 * in the metadata tree to the editor.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

class ExpandSelectedAction extends BgtActionButton implements DumbAware {

    final ModuleSubscriptionEditor editor;

    ExpandSelectedAction(ModuleSubscriptionEditor editor) {
        super("Expand Selected", "Expand selected nodes.", AllIcons.Actions.ShowAsTree);
        this.editor = editor;

        // The editor's root panel is read once here, so the shortcut is bound to the panel that
        // exists at construction.
        registerCustomShortcutSet(KeyEvent.VK_BACK_SLASH, InputEvent.CTRL_DOWN_MASK, editor.rootPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
        // All expansion logic lives in the editor; this action only forwards to it.
        editor.expandSelected();
    }
}
