// Stand-in for the IntelliJ Platform: the carets of an editor.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface CaretModel {
    @NotNull Caret getCurrentCaret();

    @NotNull List<Caret> getAllCarets();

    default int getOffset() { return getCurrentCaret().getOffset(); }

    default void moveToOffset(int offset) { getCurrentCaret().moveToOffset(offset); }
}
