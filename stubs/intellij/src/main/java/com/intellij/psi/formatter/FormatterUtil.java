// Stand-in for the IntelliJ Platform: AST helpers for formatters.
package com.intellij.psi.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;

public final class FormatterUtil {
    private FormatterUtil() {}

    /**
     * Unlike the platform, zero-length siblings are not skipped.
     */
    public static ASTNode getPreviousNonWhitespaceSibling(ASTNode node) {
        ASTNode prev = node.getTreePrev();
        while (prev != null && (prev.getElementType() == TokenType.WHITE_SPACE || prev.getPsi() instanceof PsiWhiteSpace)) prev = prev.getTreePrev();
        return prev;
    }
}
