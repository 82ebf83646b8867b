// Stand-in for the IntelliJ Platform: the shortcuts bound to an action.
package com.intellij.openapi.actionSystem;

public interface ShortcutSet {
    Shortcut[] getShortcuts();
}
