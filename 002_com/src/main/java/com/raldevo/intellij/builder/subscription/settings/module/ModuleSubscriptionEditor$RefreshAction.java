package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Reloads the data and rebuilds the metadata selection tree, then marks the editor modified.
 */
class RefreshAction extends BgtActionButton implements DumbAware {

    final ModuleSubscriptionEditor editor;

    RefreshAction(ModuleSubscriptionEditor editor) {
        super("Refresh", "Refresh the metadata.", AllIcons.Actions.Refresh);
        this.editor = editor;

        // The Ctrl+R shortcut is bound to the root panel, so it fires with focus anywhere in the
        // editor.
        registerCustomShortcutSet(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK, editor.rootPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
        // refresh data and repopulate the tree
        editor.populateMetadataSelectionTree(true, true);

        // since this might change the selections, we need to indicate that there are changes that can be saved
        editor.setModified(true);
    }

    @Override
    public void updateButton(@NotNull AnActionEvent actionEvent) {
        // Disabled while the editor has no connection.
        actionEvent.getPresentation().setEnabled(editor.connection != null);
    }

}
