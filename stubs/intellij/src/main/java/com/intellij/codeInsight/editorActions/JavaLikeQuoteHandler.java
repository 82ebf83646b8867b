// Stand-in for the IntelliJ Platform: a quote handler that also knows string concatenation.
package com.intellij.codeInsight.editorActions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface JavaLikeQuoteHandler extends QuoteHandler {
    TokenSet getConcatenatableStringTokenTypes();

    String getStringConcatenationOperatorRepresentation();

    TokenSet getStringTokenTypes();

    boolean isAppropriateElementTypeForLiteral(IElementType tokenType);

    boolean needParenthesesAroundConcatenation(PsiElement element);
}
