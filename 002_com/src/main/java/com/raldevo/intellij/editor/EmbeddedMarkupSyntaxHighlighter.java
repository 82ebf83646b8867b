/*
 * Maps the token types of embedded-markup expressions to editor colour keys. getHighlightingLexer
 * supplies the lexer that splits the text into tokens, and getTokenHighlights looks up each token
 * type in one static map. That map is built once, when the class loads. It is filled first from
 * the language element table by category, then with fixed entries for formula delimiters,
 * literals, brackets, operators, the dollar sign and bad characters. A later put for the same
 * token type replaces an earlier one, so the fixed entries win.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.lexer.EmbeddedMarkupHighlightingLexer;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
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

/**
 * The syntax highlighter for EmbeddedMarkup expressions.
 */
public class EmbeddedMarkupSyntaxHighlighter extends SyntaxHighlighterBase implements EmbeddedMarkupTypes
{
    /**
     * Shared by every instance and never changed after createHighlightingRules returns.
     */
    private static final Map<IElementType, TextAttributesKey> HIGHLIGHTING_RULES = createHighlightingRules();

    @NotNull
    public Lexer getHighlightingLexer()
    {
        // A new lexer on each call keeps callers from sharing one lexer's position state.
        return new EmbeddedMarkupHighlightingLexer();
    }

    @NotNull
    public TextAttributesKey[] getTokenHighlights(IElementType tokenType)
    {
        // For example, COMMA maps to the COMMA colour key and comes back as a one-element array. A
        // token type with no entry gives null, which pack turns into an empty array, so that token
        // gets no colour.
        return pack(HIGHLIGHTING_RULES.get(tokenType));
    }

    private static Map<IElementType, TextAttributesKey> createHighlightingRules()
    {
        // Create the map
        Map<IElementType, TextAttributesKey> highlightingRules = new HashMap<IElementType, TextAttributesKey>();

        // Load the various element types into the language
        for (EmbeddedMarkupLanguageElement element : EmbeddedMarkupLanguageElement.getAll())
        {
            // Associate the destination attributes with this element type
            TextAttributesKey textAttributes = null;

            // If a category has no case here, textAttributes stays null, and the null is still
            // stored. getTokenHighlights treats a stored null like a missing entry.
            switch (element.getElementCategory())
            {
                case KEYWORD:
                    textAttributes = DefaultLanguageHighlighterColors.KEYWORD;
                    break;

                case IDENTIFIER:
                    textAttributes = DefaultLanguageHighlighterColors.LOCAL_VARIABLE;
                    break;

                case GLOBAL_VARIABLE:
                    textAttributes = DefaultLanguageHighlighterColors.CONSTANT;
                    break;

                case FUNCTION:
                    textAttributes = DefaultLanguageHighlighterColors.STATIC_METHOD;
                    break;
            }

            // Keyed by element type, so if two elements share a type, the one read later decides
            // the colour.
            highlightingRules.put(element.getElementType(), textAttributes);
        }

        // These puts run after the loop, so they override any colour the loop assigned to the same
        // token types.
        highlightingRules.put(FORMULA_OPEN, DefaultLanguageHighlighterColors.KEYWORD);
        highlightingRules.put(FORMULA_CLOSE, DefaultLanguageHighlighterColors.KEYWORD);

        // Integer and floating-point literals share one colour, and the two quote styles of string
        // literal share another.
        highlightingRules.put(INTEGER_LITERAL, DefaultLanguageHighlighterColors.NUMBER);
        highlightingRules.put(FLOATING_POINT_LITERAL, DefaultLanguageHighlighterColors.NUMBER);
        highlightingRules.put(STRING_LITERAL_QUOT, DefaultLanguageHighlighterColors.STRING);
        highlightingRules.put(STRING_LITERAL_APOS, DefaultLanguageHighlighterColors.STRING);

        // Decomposed operators
        highlightingRules.put(LPAREN, DefaultLanguageHighlighterColors.PARENTHESES);
        highlightingRules.put(RPAREN, DefaultLanguageHighlighterColors.PARENTHESES);
        highlightingRules.put(LBRACK, DefaultLanguageHighlighterColors.BRACKETS);
        highlightingRules.put(RBRACK, DefaultLanguageHighlighterColors.BRACKETS);
        highlightingRules.put(COMMA, DefaultLanguageHighlighterColors.COMMA);
        highlightingRules.put(DOT, DefaultLanguageHighlighterColors.DOT);

        highlightingRules.put(EQEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(NOTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);

        highlightingRules.put(GT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(GTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(LT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        // Each escaped operator form gets the same colour as its plain form, so both spellings
        // look alike.
        highlightingRules.put(ESCAPED_LT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(LTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(ESCAPED_LTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);

        highlightingRules.put(ANDAND, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(ESCAPED_ANDAND, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(OROR, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(PLUS, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(MINUS, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(CONCAT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(MULT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(DIV, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(MODULO, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(EXPONENT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        highlightingRules.put(NOT, DefaultLanguageHighlighterColors.OPERATION_SIGN);

        // The dollar sign uses the static-field colour rather than the operator colour used just
        // above.
        highlightingRules.put(DOLLAR, DefaultLanguageHighlighterColors.STATIC_FIELD);

        // Setup invalid chars
        highlightingRules.put(TokenType.BAD_CHARACTER, HighlighterColors.BAD_CHARACTER);

        // Tokens the lexer marks as bad characters are the only ones that get the error colour.
        return highlightingRules;
    }
}
