/*
 * Colours Apex source by mapping each token type from ApexHighlightingLexer to a text attributes
 * key. The map is built once, when the class loads. First, each ApexLanguageElement gets a key
 * chosen by its category. Then literals, brackets, punctuation, operators, comments and bad
 * characters are added by token type. getTokenHighlights is a plain lookup in that map.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.colors.ApexHighlightingColors;
import com.raldevo.intellij.lexer.ApexHighlightingLexer;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Implementing ApexTypes lets createHighlightingRules name its token-type constants unqualified.
 */
public class ApexSyntaxHighlighter extends SyntaxHighlighterBase
                                   implements ApexTypes {
    /**
     * The map is static and is only read after it is built, so one map serves every highlighter
     * instance.
     */
    private static final Map<IElementType, TextAttributesKey> HIGHLIGHTING_RULES = createHighlightingRules();

    @NotNull
    public Lexer getHighlightingLexer() {
        // A new lexer on each call means no lexing state is shared between callers.
        ApexHighlightingLexer lexer = new ApexHighlightingLexer();
        return lexer;
    }

    @NotNull
    public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
        // A token type with no rule yields null here. pack turns null into an empty array, so such
        // tokens keep the default text attributes.
        TextAttributesKey textAttributesKey = HIGHLIGHTING_RULES.get(tokenType);
        TextAttributesKey[] keys = pack(textAttributesKey);
        return keys;
    }

    /**
     * Entries are written in order with HashMap.put. If a language element shares a token type
     * with one of the explicit entries below, the explicit entry replaces it.
     */
    private static Map<IElementType, TextAttributesKey> createHighlightingRules() {
        Map<IElementType, TextAttributesKey> highlightingRules = new HashMap<>();

        // Each language element adds one entry keyed by its token type. If two elements share a
        // token type, the later one's key stays.
        for (ApexLanguageElement apexLanguageElement : ApexLanguageElement.getAll()) {
            TextAttributesKey textAttributesKey = null;
            switch(apexLanguageElement.getElementCategory()) {
                case KEYWORD:
                    textAttributesKey = ApexHighlightingColors.KEYWORD;
                    break;

                case ANNOTATION:
                    textAttributesKey = ApexHighlightingColors.ANNOTATION_NAME;
                    break;

                case ANNOTATION_ATTRIBUTE:
                    textAttributesKey = ApexHighlightingColors.ANNOTATION_ATTRIBUTE_NAME;
                    break;

                case SYSTEM_TYPE:
                    textAttributesKey = ApexHighlightingColors.CLASS_NAME;
                    break;

                case CONSTANT:
                    textAttributesKey = ApexHighlightingColors.STATIC_FINAL_FIELD;
                    break;

                case FUNCTION:
                    textAttributesKey = ApexHighlightingColors.STATIC_METHOD;
                    break;

                // Any category not listed above falls back to the keyword colour rather than being
                // left unhighlighted.
                default:
                    textAttributesKey = ApexHighlightingColors.KEYWORD;
                    break;
            }

            highlightingRules.put(apexLanguageElement.getElementType(), textAttributesKey);
        }

        // Literals
        highlightingRules.put(INTEGER_LITERAL, ApexHighlightingColors.NUMBER);
        highlightingRules.put(FLOATING_POINT_LITERAL, ApexHighlightingColors.NUMBER);
        // Date and date-time literals take the number colour, the same as integer and
        // floating-point literals.
        highlightingRules.put(DATE_LITERAL, ApexHighlightingColors.NUMBER);
        highlightingRules.put(DATE_TIME_LITERAL, ApexHighlightingColors.NUMBER);
        highlightingRules.put(STRING_LITERAL, ApexHighlightingColors.STRING);

        // Brackets/Braces/Parentheses
        highlightingRules.put(LPAREN, ApexHighlightingColors.PARENTHESES);
        highlightingRules.put(RPAREN, ApexHighlightingColors.PARENTHESES);
        // Parentheses, braces and square brackets each have their own key, so they can be coloured
        // separately.
        highlightingRules.put(LBRACE, ApexHighlightingColors.BRACES);
        highlightingRules.put(RBRACE, ApexHighlightingColors.BRACES);
        highlightingRules.put(LBRACK, ApexHighlightingColors.BRACKETS);
        highlightingRules.put(RBRACK, ApexHighlightingColors.BRACKETS);

        // Misc Symbols
        highlightingRules.put(SEMICOLON, ApexHighlightingColors.SEMICOLON);
        highlightingRules.put(COMMA, ApexHighlightingColors.COMMA);
        highlightingRules.put(DOT, ApexHighlightingColors.DOT);

        // Operation Signs
        highlightingRules.put(EQ, ApexHighlightingColors.OPERATION_SIGN);
        // Comparison, logical, arithmetic, bitwise, shift and compound-assignment tokens, together
        // with the ternary question mark and colon, all share the single operator key.
        highlightingRules.put(GT, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(LT, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(NOT, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(COMP, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(QUESTION, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(COLON, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(EQEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(EQEQEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(LTEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(GTEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(NOTEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(NOTEQEQ, ApexHighlightingColors.OPERATION_SIGN);
        // SOQL_NOTEQ takes the same colour as the other inequality operators.
        highlightingRules.put(SOQL_NOTEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(ANDAND, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(OROR, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(PLUSPLUS, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(MINUSMINUS, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(PLUS, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(MINUS, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(MULT, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(DIV, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(AND, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(OR, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(XOR, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(MOD, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(LSHIFT, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(RSHIFT, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(URSHIFT, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(PLUSEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(MINUSEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(MULTEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(DIVEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(ANDEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(OREQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(XOREQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(MODEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(LSHIFTEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(RSHIFTEQ, ApexHighlightingColors.OPERATION_SIGN);
        highlightingRules.put(URSHIFTEQ, ApexHighlightingColors.OPERATION_SIGN);
        // AT takes the operator key here, which differs from ANNOTATION_NAME, the key the
        // language-element loop gives annotation names.
        highlightingRules.put(AT, ApexHighlightingColors.OPERATION_SIGN);

        // Comments
        highlightingRules.put(LINE_COMMENT, ApexHighlightingColors.LINE_COMMENT);
        // Doc and block comments get their own keys rather than sharing the line-comment key.
        highlightingRules.put(DOC_COMMENT, ApexHighlightingColors.DOC_COMMENT);
        highlightingRules.put(BLOCK_COMMENT, ApexHighlightingColors.BLOCK_COMMENT);

        // Unidentified chars
        highlightingRules.put(TokenType.BAD_CHARACTER, HighlighterColors.BAD_CHARACTER);

        // The returned map is kept in HIGHLIGHTING_RULES, which is private, so only
        // getTokenHighlights reads it afterwards.
        return highlightingRules;
    }

}
