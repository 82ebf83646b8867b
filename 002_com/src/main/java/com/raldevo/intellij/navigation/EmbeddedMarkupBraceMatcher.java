/*
 * Brace matching for embedded markup covering three pairs: formula delimiters, parentheses and
 * brackets. The formula pair is marked structural through the third constructor argument, while
 * the other two pairs are not.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupBraceMatcher implements PairedBraceMatcher, EmbeddedMarkupTypes {

    private static final BracePair[] BRACE_PAIRS = {new BracePair(FORMULA_OPEN, FORMULA_CLOSE, true),
            new BracePair(LPAREN, RPAREN, false),
            new BracePair(LBRACK, RBRACK, false)
    };

    private static final TokenSet WHITE_SPACE_TOKENS = TokenSet.create(TokenType.WHITE_SPACE);

    @NotNull
    public BracePair[] getPairs() {
        return BRACE_PAIRS;
    }

    public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType,
                                                   @Nullable IElementType contextType) {
        // The closing brace is auto-paired only when the next token is whitespace, a comma, or a
        // closing parenthesis, bracket or formula delimiter. For example, typing an opening
        // parenthesis directly before an identifier inserts no partner.
        return WHITE_SPACE_TOKENS.contains(contextType) || contextType == COMMA || contextType == RPAREN ||
                contextType == RBRACK || contextType == FORMULA_CLOSE;
    }

    public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
        // The construct is reported as starting at the opening brace itself rather than at any
        // text before it.
        return openingBraceOffset;
    }

}
