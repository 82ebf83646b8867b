/*
 * Toolbar button that copies the selected connection through the tab's copyConnection. It is
 * enabled only for a selected connection that is not an sfdx one.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.ui.AnActionButton;

import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class RaldeVoApplicationConnectionsTab$7 extends AnActionButton {

    final RaldeVoApplicationConnectionsTab tab;

    RaldeVoApplicationConnectionsTab$7(RaldeVoApplicationConnectionsTab tab, String text, String description, Icon icon) {
        super(text, description, icon);
        this.tab = tab;
    }

    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {
        this.tab.copyConnection();
    }

    /**
     * The modifier comes from the toolkit's menu shortcut key mask, so the binding follows the
     * platform's usual menu modifier and not one fixed key.
     */
    public ShortcutSet getShortcut() {
        // Menu shortcut modifier + D
        return new CustomShortcutSet(KeyStroke.getKeyStroke(68, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    }

    @Override
    public void updateButton(AnActionEvent e) {
        super.updateButton(e);
        Presentation presentation = e.getPresentation();
        // The null check runs before isSfdx; with no selection the && stops early, so isSfdx is
        // never called on null and the button is disabled.
        presentation.setEnabled(this.tab.getSelectedConnection() != null && !this.tab.getSelectedConnection().isSfdx());
    }
}
