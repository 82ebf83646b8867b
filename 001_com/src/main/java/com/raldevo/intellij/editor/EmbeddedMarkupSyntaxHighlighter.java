/*
 * Maps the token types of the embedded markup lexer to editor color keys for syntax highlighting.
 * A single static table is built once, when the class loads, by createHighlightingRules.
 * getTokenHighlights only reads from that table, so all instances share it. getHighlightingLexer
 * supplies the lexer whose token types are looked up. Implementing EmbeddedMarkupTypes lets the
 * token constants be named without qualification in the table.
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
import com.intellij.psi.impl.source.tree.ElementType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Embedded markup syntax highlighter.
 */
public class EmbeddedMarkupSyntaxHighlighter extends SyntaxHighlighterBase
        implements EmbeddedMarkupTypes {

    // Our list of highlighting rules that have been collected
    private static final Map<IElementType, TextAttributesKey> HIGHLIGHTING_RULES = createHighlightingRules();

    /**
     * Retrieves the highlighting lexer for the syntax.
     *
     * @return a lexer that this syntax highlighter depends on
     */
    @NotNull
    @Override
    public Lexer getHighlightingLexer() {
        // A new lexer is returned on each call, so callers of this highlighter share no lexing
        // state.
        return new EmbeddedMarkupHighlightingLexer();
    }

    /**
     * Gets the token highlights.
     *
     * @param tokenType the token type
     * @return the token highlights
     */
    @NotNull
    @Override
    public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
        // A token type with no entry, or one mapped to null, yields an empty array through pack,
        // so that token gets no special coloring.
        TextAttributesKey[] keys = pack(HIGHLIGHTING_RULES.get(tokenType));

        return keys;
    }

    /**
     * Build and return the syntax highlighting rules
     *
     * @return our syntax highlighting rules
     */
    private static Map<IElementType, TextAttributesKey> createHighlightingRules() {
        // Entries are added in a fixed order, and HashMap.put replaces any earlier value, so a
        // later rule wins. The platform bit sets go first, then the language elements, then the
        // explicit token entries below. A type that appears in more than one step ends with the
        // last color assigned to it.
        Map<IElementType, TextAttributesKey> All = new HashMap<IElementType, TextAttributesKey>();

        fillMap(All, ElementType.KEYWORD_BIT_SET, DefaultLanguageHighlighterColors.KEYWORD);
        // Literal types from the platform bit set are colored as keywords, not as numbers or
        // strings.
        fillMap(All, ElementType.LITERAL_BIT_SET, DefaultLanguageHighlighterColors.KEYWORD);
        fillMap(All, ElementType.OPERATION_BIT_SET, DefaultLanguageHighlighterColors.OPERATION_SIGN);

        for (EmbeddedMarkupLanguageElement element : EmbeddedMarkupLanguageElement.getAll()) {
            TextAttributesKey attributesKey = null;
            // A category other than these four leaves attributesKey null, which is still stored
            // and then packs to no highlight. For example, a FUNCTION element whose type is also
            // in the keyword bit set ends as STATIC_METHOD, because this put runs after fillMap.
            switch (element.getElementCategory()) {
                case KEYWORD:
                    attributesKey = DefaultLanguageHighlighterColors.KEYWORD;
                    break;
                case IDENTIFIER:
                    attributesKey = DefaultLanguageHighlighterColors.LOCAL_VARIABLE;
                    break;
                case GLOBAL_VARIABLE:
                    attributesKey = DefaultLanguageHighlighterColors.CONSTANT;
                    break;
                case FUNCTION:
                    attributesKey = DefaultLanguageHighlighterColors.STATIC_METHOD;
                    break;
            }
            All.put(element.getElementType(), attributesKey);
        }

        // The formula open and close tokens take the keyword color, which replaces any earlier
        // entry for them.
        All.put(FORMULA_OPEN, DefaultLanguageHighlighterColors.KEYWORD);
        All.put(FORMULA_CLOSE, DefaultLanguageHighlighterColors.KEYWORD);

        //Literals
        All.put(INTEGER_LITERAL, DefaultLanguageHighlighterColors.NUMBER);
        All.put(FLOATING_POINT_LITERAL, DefaultLanguageHighlighterColors.NUMBER);
        All.put(STRING_LITERAL_QUOT, DefaultLanguageHighlighterColors.STRING);
        All.put(STRING_LITERAL_APOS, DefaultLanguageHighlighterColors.STRING);

        // Punctuation and brackets
        All.put(LPAREN, DefaultLanguageHighlighterColors.PARENTHESES);
        All.put(RPAREN, DefaultLanguageHighlighterColors.PARENTHESES);
        All.put(LBRACK, DefaultLanguageHighlighterColors.BRACKETS);
        All.put(RBRACK, DefaultLanguageHighlighterColors.BRACKETS);
        All.put(COMMA, DefaultLanguageHighlighterColors.COMMA);
        All.put(DOT, DefaultLanguageHighlighterColors.DOT);

        // Operations
        All.put(EQEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(NOTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(GT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(GTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(LT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(LTEQ, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(ANDAND, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(OROR, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(PLUS, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(MINUS, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(CONCAT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(MULT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(DIV, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(EXPONENT, DefaultLanguageHighlighterColors.OPERATION_SIGN);
        All.put(NOT, DefaultLanguageHighlighterColors.OPERATION_SIGN);

        // Tokens
        All.put(DOLLAR, DefaultLanguageHighlighterColors.STATIC_FIELD);
        // Characters the lexer could not match get the platform's bad-character style.
        All.put(TokenType.BAD_CHARACTER, HighlighterColors.BAD_CHARACTER);
        return All;
    }
}
