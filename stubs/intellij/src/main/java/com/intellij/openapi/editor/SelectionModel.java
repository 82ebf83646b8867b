// Stand-in for the IntelliJ Platform: the selection of an editor's primary caret.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.Nullable;

public interface SelectionModel {
    int getSelectionStart();

    int getSelectionEnd();

    boolean hasSelection();

    @Nullable String getSelectedText();

    void setSelection(int startOffset, int endOffset);

    void removeSelection();

    void selectLineAtCaret();
}
