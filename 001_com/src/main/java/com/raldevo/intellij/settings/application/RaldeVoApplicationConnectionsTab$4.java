/*
 * Toolbar button that adds a connection through the tab's addConnection, bound to the shortcut
 * shown.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.ui.AnActionButton;

import java.awt.event.InputEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class RaldeVoApplicationConnectionsTab$4 extends AnActionButton {

    final RaldeVoApplicationConnectionsTab tab;

    RaldeVoApplicationConnectionsTab$4(RaldeVoApplicationConnectionsTab tab, String text, String description, Icon icon) {
        super(text, description, icon);
        this.tab = tab;
    }

    /**
     * Delegates entirely to the tab; the button holds no state besides the tab reference.
     */
    public void actionPerformed(AnActionEvent anActionEvent) {
        this.tab.addConnection();
    }

    public ShortcutSet getShortcut() {
        // Alt+Insert
        return new CustomShortcutSet(KeyStroke.getKeyStroke(155, InputEvent.ALT_DOWN_MASK));
    }

    @Override
    public void updateButton(AnActionEvent e) {
        super.updateButton(e);
        Presentation presentation = e.getPresentation();
        // Set after the superclass update so it overrides that result: adding a connection needs
        // neither a selection nor a project.
        presentation.setEnabled(true);
    }
}
