/*
 * Removes the tab currently selected in the project's message view and disposes of it. It can be
 * triggered from the toolbar or with Ctrl+Shift+F4, and the shortcut is bound only to the panel
 * passed to the constructor.
 */
package com.raldevo.intellij.common.ui;

import com.raldevo.intellij.common.action.BgtAction;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.MessageView;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Action to close current tab
 */
class CloseTabAction extends BgtAction implements DumbAware {
    CloseTabAction(@NotNull final JPanel messagePanel) {
        super("Close Tab", "Close tab", AllIcons.Actions.Cancel);
        // The shortcut is registered on messagePanel, so it fires only while focus is inside that
        // panel.
        registerCustomShortcutSet(KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
                messagePanel);
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        final Project project = e.getProject();
        final MessageView messageView = MessageView.SERVICE.getInstance(project);
        final ContentManager contentManager = messageView.getContentManager();
        // Either lookup can come back empty, and then nothing is removed.
        if (contentManager != null) {
            final Content selectedContent = contentManager.getSelectedContent();
            if (selectedContent != null) {
                // Acts on whichever tab is selected, not on a tab tied to the constructor's panel;
                // true asks the manager to dispose of the removed content as well.
                contentManager.removeContent(selectedContent, true);
            }
        }
    }
}
