// Stand-in for the IntelliJ Platform: a light-weight view of a node during parsing.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface LighterASTNode {
    IElementType getTokenType();

    int getStartOffset();

    int getEndOffset();
}
