package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.lexer.ApexLexer;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.intellij.lexer.Lexer;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.search.IndexPatternBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIndexPatternBuilder implements IndexPatternBuilder {
    @Nullable
    @Override
    public Lexer getIndexingLexer(@NotNull final PsiFile file) {
        // Returning null for other files leaves them to the platform's default handling.
        if (!(file instanceof ApexSourceFile)) {
            return null;
        }
        return new ApexLexer();
    }

    @Nullable
    @Override
    public TokenSet getCommentTokenSet(@NotNull PsiFile file) {
        return TokenSet.create(ApexTypes.LINE_COMMENT, ApexTypes.BLOCK_COMMENT, ApexTypes.DOC_COMMENT);
    }

    @Override
    public int getCommentStartDelta(IElementType tokenType) {
        // The start delta skips the opening characters of a comment: two characters for a line
        // comment and three for the other two comment kinds.
        return tokenType == ApexTypes.LINE_COMMENT ? 2 : 3;
    }

    @Override
    public int getCommentEndDelta(IElementType tokenType) {
        // Block and doc comments drop their trailing two-character closer, and line comments have
        // no closer to drop.
        return tokenType == ApexTypes.LINE_COMMENT ? 0 : 2;
    }

    @NotNull
    @Override
    public String getCharsAllowedInContinuationPrefix(@NotNull IElementType tokenType) {
        // Allowing "*" lets a pattern match continue onto the starred continuation lines of block
        // and doc comments.
        return tokenType == ApexTypes.LINE_COMMENT ? "" : "*";
    }

}
