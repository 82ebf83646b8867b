// Stand-in for the IntelliJ Platform: how far an editor scrolls to show a position.
package com.intellij.openapi.editor;

public enum ScrollType {
    RELATIVE, CENTER, MAKE_VISIBLE, CENTER_UP, CENTER_DOWN
}
