// Stand-in for the IntelliJ Platform: completion of the text typed in an editor field.
package com.intellij.util;

import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.ui.EditorTextField;
import org.jetbrains.annotations.NotNull;

public abstract class TextFieldCompletionProvider {
    protected abstract void addCompletionVariants(@NotNull String text, int offset, @NotNull String prefix, @NotNull CompletionResultSet result);

    /** Attaches completion to the field (no completion popup here) and sets its text. */
    public void apply(@NotNull EditorTextField field, @NotNull String text) { field.setText(text); }
}
