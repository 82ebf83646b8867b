// Stand-in for the IntelliJ Platform: decides how many edge whitespace/comment tokens a node takes.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import java.util.List;

public interface WhitespacesAndCommentsBinder {
    int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter);

    interface TokenTextGetter {
        CharSequence get(int i);
    }
}
