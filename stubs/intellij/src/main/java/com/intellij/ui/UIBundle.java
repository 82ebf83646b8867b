// Stand-in for the IntelliJ Platform: UI message bundle (gives the key back here).
package com.intellij.ui;

public final class UIBundle {
    private UIBundle() {
    }

    public static String message(String key) { return key; }
}
