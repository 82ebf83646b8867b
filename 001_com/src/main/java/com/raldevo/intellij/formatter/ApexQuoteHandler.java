/*
 * Supplies the editor's quote handling for Apex string literals. The base handler treats
 * STRING_LITERAL and BAD_CHARACTER tokens as string tokens. The JavaLikeQuoteHandler methods
 * report that only STRING_LITERAL tokens can be joined with "+", and that parentheses are needed
 * when a literal expression sits directly in a reference expression.
 * isAppropriateElementTypeForLiteral accepts only whitespace, comments, a few closing punctuation
 * tokens and string literals.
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
import com.intellij.psi.impl.source.tree.ElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class ApexQuoteHandler extends SimpleTokenSetQuoteHandler implements JavaLikeQuoteHandler {
    /**
     * The array form is what the base constructor takes. The static block fills it before any
     * constructor can run, so super never receives null.
     */
    private static final IElementType[] STRING_TOKEN_TYPES_PLUS_BAD_CHARACTER;
    private static final TokenSet STRING_TOKEN_SET_PLUS_BAD_CHARACTER;
    private static final TokenSet STRING_TOKEN_SET;
    private static final String STRING_CONCATENATION_OPERATOR = "+";
    private static final TokenSet WHITESPACE_BIT_SET;
    private static final TokenSet COMMENT_BIT_SET;
    private static final TokenSet COMMENT_OR_WHITESPACE_BIT_SET;

    public ApexQuoteHandler() {
        super(STRING_TOKEN_TYPES_PLUS_BAD_CHARACTER);
    }

    /**
     * Returns true without looking at the editor, the iterator or the offset.
     */
    public boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) {
        return true;
    }

    public TokenSet getConcatenatableStringTokenTypes() {
        return STRING_TOKEN_SET;
    }

    public String getStringConcatenationOperatorRepresentation() {
        return "+";
    }

    public TokenSet getStringTokenTypes() {
        return STRING_TOKEN_SET_PLUS_BAD_CHARACTER;
    }

    public boolean isAppropriateElementTypeForLiteral(@NotNull IElementType tokenType) {
        if (tokenType == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "tokenType", "com/raldevo/intellij/formatter/ApexQuoteHandler", "isAppropriateElementTypeForLiteral"));
        } else if (!COMMENT_OR_WHITESPACE_BIT_SET.contains(tokenType) && tokenType != ApexTypes.SEMICOLON && tokenType != ApexTypes.COMMA && tokenType != ApexTypes.RPAREN && tokenType != ApexTypes.RBRACK && tokenType != ApexTypes.RBRACE && tokenType != ApexTypes.STRING_LITERAL) {
            return false;
        } else {
            return true;
        }
    }

    public boolean needParenthesesAroundConcatenation(PsiElement element) {
        PsiElement parent;
        // The nested assignments keep the null cases short: a null element or a null parent gives
        // a null grandParent, and the method returns false.
        PsiElement grandParent = (parent = element != null ? element.getParent() : null) != null ? parent.getParent() : null;
        if (parent instanceof ApexLiteralExpression && grandParent instanceof ApexRefExpression) {
            return true;
        }

        return false;
    }

    static {
        // The assignment inside create fills both the array and the set from the same two types,
        // so the two cannot drift apart.
        STRING_TOKEN_SET_PLUS_BAD_CHARACTER = TokenSet.create(STRING_TOKEN_TYPES_PLUS_BAD_CHARACTER = new IElementType[]{ApexTypes.STRING_LITERAL, TokenType.BAD_CHARACTER});
        STRING_TOKEN_SET = TokenSet.create(ApexTypes.STRING_LITERAL);

        WHITESPACE_BIT_SET = TokenSet.create(ElementType.WHITE_SPACE);
        COMMENT_BIT_SET = TokenSet.create(ApexTypes.LINE_COMMENT, ApexTypes.BLOCK_COMMENT);
        // This union is the set that isAppropriateElementTypeForLiteral checks first.
        COMMENT_OR_WHITESPACE_BIT_SET = TokenSet.orSet(WHITESPACE_BIT_SET, COMMENT_BIT_SET);
    }
}
