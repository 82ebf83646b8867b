// Stand-in for the IntelliJ Platform: a walk over the highlighter's tokens.
package com.intellij.openapi.editor.highlighter;

import com.intellij.psi.tree.IElementType;

public interface HighlighterIterator {
    IElementType getTokenType();

    int getStart();

    int getEnd();

    void advance();

    void retreat();

    boolean atEnd();
}
