// Stand-in for the IntelliJ Platform: the IDE's message texts (the key is returned as the text).
package com.intellij.ide;

public final class IdeBundle {
    private IdeBundle() {}

    public static String message(String key, Object... params) { return key; }
}
