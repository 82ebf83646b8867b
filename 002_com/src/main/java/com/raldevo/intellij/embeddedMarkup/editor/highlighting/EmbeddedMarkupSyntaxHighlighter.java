/*
 * Maps embedded markup tokens to the editor's default color keys. EmbeddedMarkupHighlightingLexer
 * produces the tokens, and each token type is looked up in one static table built once at class
 * load. Language elements are colored by their category, and fixed keys are then added for
 * delimiters, literals, punctuation and operators.
 */
package com.raldevo.intellij.embeddedMarkup.editor.highlighting;

import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.embeddedMarkup.lexer.EmbeddedMarkupHighlightingLexer;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupSyntaxHighlighter extends SyntaxHighlighterBase implements EmbeddedMarkupTypes {
    /**
     * Shared by all instances and not changed after createHighlightingRules returns; token types
     * absent from it get no highlighting.
     */
    private static final Map<IElementType, TextAttributesKey> HIGHLIGHTING_RULES = createHighlightingRules();

    @NotNull
    @Override
    public Lexer getHighlightingLexer() {
        // Each call returns its own lexer instance, since platform lexers keep their current
        // position as mutable state.
        return new EmbeddedMarkupHighlightingLexer();
    }

    @NotNull
    @Override
    public TextAttributesKey[] getTokenHighlights(IElementType iElementType) {
        // pack turns a missing or null entry into an empty array, so a token type not in the
        // table, or mapped to null, is shown in the default text color.
        return pack(HIGHLIGHTING_RULES.get(iElementType));
    }

    private static Map<IElementType, TextAttributesKey> createHighlightingRules() {
        Map<IElementType, TextAttributesKey> rules = new HashMap<>();

        for (EmbeddedMarkupLanguageElement element : EmbeddedMarkupLanguageElement.getAll()) {
            // Stays null for any category outside the four cases below, and that null is still
            // stored, so such elements end up uncolored.
            TextAttributesKey highlightingRule = null;

            switch (element.getElementCategory()) {
                case KEYWORD:
                    highlightingRule = DefaultLanguageHighlighterColors.KEYWORD;
                    break;
                case IDENTIFIER:
                    highlightingRule = DefaultLanguageHighlighterColors.LOCAL_VARIABLE;
                    break;
                case GLOBAL_VARIABLE:
                    highlightingRule = DefaultLanguageHighlighterColors.CONSTANT;
                    break;
                case FUNCTION:
                    highlightingRule = DefaultLanguageHighlighterColors.STATIC_METHOD;
            }

            // Keyed by the element's token type; if two elements share a type, the later one in
            // getAll order wins.
            rules.put(element.getElementType(), highlightingRule);
        }

        // These fixed entries are put after the loop, so they override any category-based rule for
        // the same token type; both formula delimiters use the keyword color.
        rules.put(FORMULA_OPEN, DefaultLanguageHighlighterColors.KEYWORD);
        rules.put(FORMULA_CLOSE, DefaultLanguageHighlighterColors.KEYWORD);
        rules.put(INTEGER_LITERAL, DefaultLanguageHighlighterColors.NUMBER);
        rules.put(FLOATING_POINT_LITERAL, DefaultLanguageHighlighterColors.NUMBER);
        rules.put(STRING_LITERAL_QUOT, DefaultLanguageHighlighterColors.STRING);
        rules.put(STRING_LITERAL_APOS, DefaultLanguageHighlighterColors.STRING);
        rules.put(LPAREN, DefaultLanguageHighlighterColors.PARENTHESES);
        rules.put(RPAREN, DefaultLanguageHighlighterColors.PARENTHESES);
        rules.put(LBRACK, DefaultLanguageHighlighterColors.BRACKETS);
        rules.put(RBRACK, DefaultLanguageHighlighterColors.BRACKETS);
        rules.put(COMMA, DefaultLanguageHighlighterColors.COMMA);
        rules.put(DOT, DefaultLanguageHighlighterColors.DOT);
        rules.put(EQEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(NOTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(GT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(GTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(LT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        // Escaped forms of the comparison and logical operators get the same operator color as
        // their plain forms.
        rules.put(ESCAPED_LT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(LTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(ESCAPED_LTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(ANDAND, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(ESCAPED_ANDAND, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(OROR, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(PLUS, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(MINUS, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(CONCAT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(MULT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(DIV, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(MODULO, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(EXPONENT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(NOT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        rules.put(DOLLAR, DefaultLanguageHighlighterColors.STATIC_FIELD);
        // Characters the lexer could not match are flagged with the platform's bad-character
        // style.
        rules.put(TokenType.BAD_CHARACTER, HighlighterColors.BAD_CHARACTER);

        return rules;
    }
}
