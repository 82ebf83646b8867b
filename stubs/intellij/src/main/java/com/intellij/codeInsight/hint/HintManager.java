// Stand-in for the IntelliJ Platform: shows hints in the editor.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public class HintManager {
    private static final HintManager INSTANCE = new HintManager();

    public static HintManager getInstance() { return INSTANCE; }

    public void showErrorHint(@NotNull Editor editor, @NotNull String text) {}
}
