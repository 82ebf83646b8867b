// Stand-in for the IntelliJ Platform: a range of a document that moves with edits.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public interface RangeMarker {
    @NotNull Document getDocument();

    int getStartOffset();

    int getEndOffset();

    boolean isValid();
}
