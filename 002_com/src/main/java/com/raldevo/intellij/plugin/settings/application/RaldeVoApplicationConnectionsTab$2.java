/*
 * Toolbar action button for the connections tab that calls the outer tab's addConnection when
 * triggered. It binds a fixed keyboard shortcut, is enabled on every update and reports itself as
 * dumb-aware, so it stays usable while the IDE is indexing.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.ShortcutSet;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$2 extends BgtActionButton {
    final RaldeVoApplicationConnectionsTab this$0;

    RaldeVoApplicationConnectionsTab$2(final RaldeVoApplicationConnectionsTab this$0, final String text, final String description, final Icon icon) {
        super(text, description, icon);
        this.this$0 = this$0;
    }

    public void actionPerformed(@NotNull final AnActionEvent e) {
        // A null event makes $$$reportNull$$$0 throw with index 0, which names parameter e of
        // actionPerformed.
        if (e == null) {
            $$$reportNull$$$0(0);
        }
        this.this$0.addConnection();
    }

    public ShortcutSet getShortcut() {
        // Builds a new shortcut set from one keystroke on each call.
        return new CustomShortcutSet(KeyStroke.getKeyStroke(155, 512));
    }

    public void updateButton(@NotNull final AnActionEvent actionEvent) {
        if (actionEvent == null) {
            $$$reportNull$$$0(1);
        }
        // The superclass update runs first, then enabled is forced to true, so nothing decided in
        // the superclass can disable adding.
        super.updateButton(actionEvent);
        actionEvent.getPresentation().setEnabled(true);
    }

    public boolean isDumbAware() {
        return true;
    }

    /**
     * Picks the parameter and method names from the index (1 gives actionEvent in updateButton,
     * any other value gives e in actionPerformed), then throws IllegalArgumentException with them.
     */
    private static void $$$reportNull$$$0(final int n) {
        final Object[] array = new Object[3];
        switch (n) {
            default: {
                array[0] = "e";
                break;
            }
            case 1: {
                array[0] = "actionEvent";
                break;
            }
        }
        array[1] = "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$2";
        switch (n) {
            default: {
                array[2] = "actionPerformed";
                break;
            }
            case 1: {
                array[2] = "updateButton";
                break;
            }
        }
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", array));
    }
}
