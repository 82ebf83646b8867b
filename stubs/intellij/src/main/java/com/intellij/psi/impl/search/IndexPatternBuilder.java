// Stand-in for the IntelliJ Platform: a language's description of its comments for the TODO index.
package com.intellij.psi.impl.search;

import com.intellij.lexer.Lexer;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public interface IndexPatternBuilder {
    Lexer getIndexingLexer(@NotNull PsiFile file);

    TokenSet getCommentTokenSet(@NotNull PsiFile file);

    int getCommentStartDelta(IElementType tokenType);

    int getCommentEndDelta(IElementType tokenType);

    default @NotNull String getCharsAllowedInContinuationPrefix(@NotNull IElementType tokenType) { return ""; }
}
