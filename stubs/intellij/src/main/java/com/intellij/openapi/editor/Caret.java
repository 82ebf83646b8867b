// Stand-in for the IntelliJ Platform: one caret of an editor, with its selection.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.Nullable;

public interface Caret {
    int getOffset();

    void moveToOffset(int offset);

    int getSelectionStart();

    int getSelectionEnd();

    boolean hasSelection();

    @Nullable String getSelectedText();

    void setSelection(int startOffset, int endOffset);
}
