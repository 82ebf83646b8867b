/*
 * Drives paired-quote typing for Apex strings in the editor. The base class is given both string
 * literal and bad-character token types. The concatenation methods from JavaLikeQuoteHandler
 * report only string literals and the + operator. isAppropriateElementTypeForLiteral limits which
 * token types qualify, and needParenthesesAroundConcatenation decides from the parent and
 * grandparent of an element.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.psi.ApexLiteralExpression;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Quote handler for Apex string literals.
 */
public class ApexQuoteHandler extends SimpleTokenSetQuoteHandler implements JavaLikeQuoteHandler {

    /**
     * Passed to the base constructor, so a BAD_CHARACTER token is handled as a string token just
     * like STRING_LITERAL.
     */
    private static final IElementType[] STRING_TOKEN_TYPES_PLUS_BAD_CHARACTER = {
            ApexTypes.STRING_LITERAL, TokenType.BAD_CHARACTER
    };

    private static final TokenSet STRING_TOKEN_SET_PLUS_BAD_CHARACTER =
            TokenSet.create(STRING_TOKEN_TYPES_PLUS_BAD_CHARACTER);

    /**
     * Only real string literals count for concatenation; bad characters are left out of this set.
     */
    private static final TokenSet STRING_TOKEN_SET = TokenSet.create(ApexTypes.STRING_LITERAL);
    private static final String STRING_CONCATENATION_OPERATOR = "+";

    private static final TokenSet WHITESPACE_BIT_SET = TokenSet.create(TokenType.WHITE_SPACE);
    /**
     * Doc comments are included, so all three comment kinds are treated alike with whitespace.
     */
    private static final TokenSet COMMENT_BIT_SET =
            TokenSet.create(ApexTypes.LINE_COMMENT, ApexTypes.BLOCK_COMMENT, ApexTypes.DOC_COMMENT);
    private static final TokenSet COMMENT_OR_WHITESPACE_BIT_SET =
            TokenSet.orSet(WHITESPACE_BIT_SET, COMMENT_BIT_SET);

    public ApexQuoteHandler() {
        super(STRING_TOKEN_TYPES_PLUS_BAD_CHARACTER);
    }

    /* (non-Javadoc)
     * @see com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler#hasNonClosedLiteral(com.intellij.openapi.editor.Editor, com.intellij.openapi.editor.highlighter.HighlighterIterator, int)
     */
    @Override
    public boolean hasNonClosedLiteral(
        final Editor editor, final HighlighterIterator iterator, final int offset) {

        // Returns true whatever the editor, iterator and offset are, without the base class check.
        return true;
    }

    /* (non-Javadoc)
     * @see com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler#getConcatenatableStringTokenTypes()
     */
    public TokenSet getConcatenatableStringTokenTypes() {
        return STRING_TOKEN_SET;
    }

    /* (non-Javadoc)
     * @see com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler#getStringConcatenationOperatorRepresentation()
     */
    public String getStringConcatenationOperatorRepresentation() {
        return STRING_CONCATENATION_OPERATOR;
    }

    public TokenSet getStringTokenTypes() {
        // The same set the constructor gives the base class, bad characters included.
        return STRING_TOKEN_SET_PLUS_BAD_CHARACTER;
    }

    /* (non-Javadoc)
     * @see com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler#isAppropriateElementTypeForLiteral(com.intellij.psi.tree.IElementType)
     */
    @Override
    public boolean isAppropriateElementTypeForLiteral(@NotNull final IElementType tokenType) {
        // Only these types return true: whitespace, any of the three comment kinds, a semicolon,
        // comma, closing parenthesis, bracket or brace, or a string literal; an identifier token,
        // for example, returns false.
        return (COMMENT_OR_WHITESPACE_BIT_SET.contains(tokenType)
                || tokenType == ApexTypes.SEMICOLON
                || tokenType == ApexTypes.COMMA
                || tokenType == ApexTypes.RPAREN
                || tokenType == ApexTypes.RBRACK
                || tokenType == ApexTypes.RBRACE
                || tokenType == ApexTypes.STRING_LITERAL);
    }

    /* (non-Javadoc)
     * @see com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler#needParenthesesAroundConcatenation(com.intellij.psi.PsiElement)
     */
    public boolean needParenthesesAroundConcatenation(final PsiElement element) {
        // Parentheses are needed only for a literal expression directly inside a reference expression
        final PsiElement parent = element != null ? element.getParent() : null;
        final PsiElement previousParent = parent != null ? parent.getParent() : null;

        // A null element or a missing parent leaves both checks failing, so the answer is false.
        return parent instanceof ApexLiteralExpression && previousParent instanceof ApexRefExpression;
    }
}
