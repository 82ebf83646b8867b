// Stand-in for the IntelliJ Platform: the keymap manager of the host, with one in-memory keymap.
package com.intellij.openapi.keymap.ex;

import com.intellij.openapi.keymap.Keymap;
import com.intellij.openapi.keymap.KeymapManager;
import com.intellij.openapi.keymap.impl.KeymapImpl;

public class KeymapManagerEx extends KeymapManager {
    private static final KeymapManagerEx INSTANCE = new KeymapManagerEx();
    private final Keymap activeKeymap = new KeymapImpl();

    public static KeymapManagerEx getInstanceEx() { return INSTANCE; }

    @Override public Keymap getActiveKeymap() { return activeKeymap; }
}
