/*
 * Tells the editor which token pairs match in embedded markup: formula delimiters, parentheses and
 * square brackets. A closing brace is auto-inserted only before whitespace, a comma or a closing
 * token. Each construct is taken to start at its own opening brace.
 */
package com.raldevo.intellij.embeddedMarkup.editor;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupBraceMatcher implements EmbeddedMarkupTypes, PairedBraceMatcher {

    /**
     * Only the formula delimiter pair is marked structural (third argument true); parentheses and
     * brackets are not.
     */
    private static final BracePair[] BRACE_PAIRS = new BracePair[] {
        new BracePair(FORMULA_OPEN, FORMULA_CLOSE, true),
            new BracePair(LPAREN, RPAREN, false),
            new BracePair(LBRACK, RBRACK, false)
    };
    @NotNull
    @Override
    public BracePair[] getPairs() {
        return BRACE_PAIRS;
    }

    private static final TokenSet WHITE_SPACE_TOKENS = TokenSet.create(TokenType.WHITE_SPACE);

    /**
     * Example: typing '(' right before ')' or ',' allows its closer to be paired in, while typing
     * it before an identifier does not.
     */
    @Override
    public boolean isPairedBracesAllowedBeforeType(@NotNull final IElementType lbraceType, @Nullable final IElementType tokenType) {
        return WHITE_SPACE_TOKENS.contains(tokenType)
                || tokenType == COMMA
                || tokenType == RPAREN
                || tokenType == RBRACK
                || tokenType == FORMULA_CLOSE;
    }

    @Override
    public int getCodeConstructStart(final PsiFile file, final int openingBraceOffset) {
        return openingBraceOffset;
    }
}
