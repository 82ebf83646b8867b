// Stand-in for the IntelliJ Platform: key binding helpers.
package com.intellij.openapi.keymap;

import javax.swing.KeyStroke;

public final class KeymapUtil {
    private KeymapUtil() {}

    public static String getKeystrokeText(KeyStroke keyStroke) { return keyStroke == null ? "" : keyStroke.toString(); }
}
