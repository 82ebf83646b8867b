// Stand-in for the IntelliJ Platform: a set of key bindings.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.Shortcut;

import javax.swing.KeyStroke;

public interface Keymap {
    boolean canModify();

    String[] getActionIds(KeyStroke keyStroke);

    void addShortcut(String actionId, Shortcut shortcut);

    void removeShortcut(String actionId, Shortcut shortcut);
}
