// Stand-in for the IntelliJ Platform: holds the active key binding set.
package com.intellij.openapi.keymap;

import com.intellij.openapi.keymap.ex.KeymapManagerEx;

public abstract class KeymapManager {
    public static KeymapManager getInstance() { return KeymapManagerEx.getInstanceEx(); }

    public abstract Keymap getActiveKeymap();
}
