/*
 * Sets how typed quotes and string splitting behave for Apex string literals. String literals plus
 * bad-character tokens count as quote tokens, but only string literals can be split and joined
 * with '+'. A closing quote is offered only before whitespace, comments other than doc comments,
 * closing punctuation or another string literal.
 */
package com.raldevo.intellij.apex.editor;

import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class ApexQuoteHandler extends SimpleTokenSetQuoteHandler
        implements JavaLikeQuoteHandler {

    /**
     * Passed to the superclass constructor, so bad-character tokens are handled like string
     * literals when quotes are typed.
     */
    private static final IElementType[] STRING_TOKEN_TYPES_PLUS_BAD_CHARACTER = { ApexTypes.STRING_LITERAL, TokenType.BAD_CHARACTER };
    private static final TokenSet STRING_TOKEN_SET_PLUS_BAD_CHARACTER = TokenSet.create(STRING_TOKEN_TYPES_PLUS_BAD_CHARACTER);
    private static final TokenSet STRING_TOKEN_SET = TokenSet.create(ApexTypes.STRING_LITERAL);

    private static final String STRING_CONCATENATION_OPERATOR = "+";

    private static final TokenSet WHITESPACE_BIT_SET = TokenSet.create(TokenType.WHITE_SPACE);

    private static final TokenSet COMMENT_BIT_SET = TokenSet.create(ApexTypes.LINE_COMMENT, ApexTypes.BLOCK_COMMENT, ApexTypes.DOC_COMMENT);
    private static final TokenSet COMMENT_OR_WHITESPACE_BIT_SET = TokenSet.orSet(WHITESPACE_BIT_SET, COMMENT_BIT_SET);

    public ApexQuoteHandler() {
        super(STRING_TOKEN_TYPES_PLUS_BAD_CHARACTER);
    }

    @Override
    public boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) {
        // Every call reports an unclosed literal, whatever the offset.
        return true;
    }

    @NotNull
    @Override
    public TokenSet getConcatenatableStringTokenTypes() {
        // Bad characters are left out here, so only real string literals are split into '+'
        // concatenations.
        return STRING_TOKEN_SET;
    }

    @Override
    public String getStringConcatenationOperatorRepresentation() {
        return STRING_CONCATENATION_OPERATOR;
    }

    @Override
    public TokenSet getStringTokenTypes() {
        return STRING_TOKEN_SET_PLUS_BAD_CHARACTER;
    }

    @Override
    public boolean isAppropriateElementTypeForLiteral(@NotNull IElementType tokenType) {
        // Don't let it insert into an Apex Doc comment
        if (tokenType == ApexTypes.DOC_COMMENT) {
            return false;
        }

        // Doc comments were rejected above, so the comment check here covers only line and block
        // comments.
        return COMMENT_OR_WHITESPACE_BIT_SET.contains(tokenType)
                || tokenType == ApexTypes.SEMICOLON || tokenType == ApexTypes.COMMA || tokenType == ApexTypes.RPAREN
                || tokenType == ApexTypes.RBRACK || tokenType == ApexTypes.RBRACE || tokenType == ApexTypes.STRING_LITERAL;
    }

    @Override
    public boolean needParenthesesAroundConcatenation(PsiElement element) {
        // Both steps guard against null, so a missing parent or grandparent yields false rather
        // than an exception.
        PsiElement psiElement = element != null ? element.getParent() : null;
        PsiElement parent = psiElement != null ? psiElement.getParent() : null;

        // Parentheses are needed only when the token's parent is a literal expression whose own
        // parent is a reference expression. In that case the split concatenation is wrapped as one
        // operand.
        return psiElement instanceof ApexLiteralExpression && parent instanceof ApexRefExpression;
    }
}
