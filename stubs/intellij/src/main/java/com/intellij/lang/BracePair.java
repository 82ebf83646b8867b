// Stand-in for the IntelliJ Platform: a pair of brace tokens.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class BracePair {
    private final IElementType leftBrace;
    private final IElementType rightBrace;
    private final boolean structural;

    public BracePair(@NotNull IElementType leftBrace, @NotNull IElementType rightBrace, boolean structural) {
        this.leftBrace = leftBrace;
        this.rightBrace = rightBrace;
        this.structural = structural;
    }

    public IElementType getLeftBraceType() { return leftBrace; }

    public IElementType getRightBraceType() { return rightBrace; }

    public boolean isStructural() { return structural; }
}
