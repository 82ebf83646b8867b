/*
 * Toolbar button that removes the tab's selected connection. It answers either of the shortcuts
 * shown and is enabled only while a connection is selected.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.ui.AnActionButton;

import java.awt.event.InputEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class RaldeVoApplicationConnectionsTab$6 extends AnActionButton {

    final RaldeVoApplicationConnectionsTab tab;

    RaldeVoApplicationConnectionsTab$6(RaldeVoApplicationConnectionsTab tab, String text, String description, Icon icon) {
        super(text, description, icon);
        this.tab = tab;
    }

    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {
        this.tab.removeConnection();
    }

    /**
     * Two keyboard shortcuts in one set; each has a null second keystroke, so each one fires on a
     * single key press rather than a two-key sequence.
     */
    public ShortcutSet getShortcut() {
        // Alt+Delete or Delete
        return new CustomShortcutSet(new Shortcut[]{new KeyboardShortcut(KeyStroke.getKeyStroke(127, InputEvent.ALT_DOWN_MASK), null), new KeyboardShortcut(KeyStroke.getKeyStroke(127, 0), null)});
    }

    @Override
    public void updateButton(AnActionEvent e) {
        super.updateButton(e);
        Presentation presentation = e.getPresentation();
        // Recomputed on each button update, so the button and its shortcuts stay disabled while
        // getSelectedConnection returns null.
        presentation.setEnabled(this.tab.getSelectedConnection() != null);
    }
}
