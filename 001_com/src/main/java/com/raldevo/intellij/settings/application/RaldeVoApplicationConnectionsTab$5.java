/*
 * Toolbar button that starts adding a scratch org through the tab's addScratchOrg, bound to the
 * shortcut shown.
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

class RaldeVoApplicationConnectionsTab$5 extends AnActionButton {

    final RaldeVoApplicationConnectionsTab tab;

    RaldeVoApplicationConnectionsTab$5(RaldeVoApplicationConnectionsTab tab, String text, String description, Icon icon) {
        super(text, description, icon);
        this.tab = tab;
    }

    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {
        // Delegates entirely to the tab; the project check happens in updateButton, not here.
        this.tab.addScratchOrg();
    }

    public ShortcutSet getShortcut() {
        // Alt+Shift+Insert
        return new CustomShortcutSet(KeyStroke.getKeyStroke(155, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    }

    @Override
    public void updateButton(AnActionEvent e) {
        super.updateButton(e);
        Presentation presentation = e.getPresentation();
        // Enabled only when the action event carries a project, so the scratch-org action can't
        // fire without an open project. It is set after super.updateButton, so this value wins.
        presentation.setEnabled(e.getProject() != null);
    }
}
