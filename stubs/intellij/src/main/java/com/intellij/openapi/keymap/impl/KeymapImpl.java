// Stand-in for the IntelliJ Platform: a key binding set kept in memory.
package com.intellij.openapi.keymap.impl;

import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.keymap.Keymap;
import com.intellij.util.containers.MultiMap;

import javax.swing.KeyStroke;

public class KeymapImpl implements Keymap {
    private final MultiMap<KeyStroke, String> actionIdsByKey = new MultiMap<>();

    @Override public boolean canModify() { return true; }

    @Override public String[] getActionIds(KeyStroke keyStroke) { return actionIdsByKey.get(keyStroke).toArray(new String[0]); }

    @Override
    public void addShortcut(String actionId, Shortcut shortcut) {
        // Mouse and other non-keyboard shortcuts are dropped here, though the platform keymap also
        // stores mouse shortcuts.
        if (shortcut instanceof KeyboardShortcut keyboardShortcut) actionIdsByKey.putValue(keyboardShortcut.getFirstKeyStroke(), actionId);
    }

    @Override
    public void removeShortcut(String actionId, Shortcut shortcut) {
        if (shortcut instanceof KeyboardShortcut keyboardShortcut) actionIdsByKey.remove(keyboardShortcut.getFirstKeyStroke(), actionId);
    }
}
