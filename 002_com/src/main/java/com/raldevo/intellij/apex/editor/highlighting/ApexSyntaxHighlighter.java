/*
 * Colors Apex source by mapping each lexer token type to a text attributes key. The map is built
 * once when the class loads. It first covers every language element reported by
 * ApexLanguageElement, choosing a key from the element's category, then adds fixed entries for
 * literals, brackets, delimiters, operators, comments and bad characters. getHighlightingLexer
 * supplies the tokens, and getTokenHighlights looks each one up in that shared map.
 */
package com.raldevo.intellij.apex.editor.highlighting;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.lexer.ApexHighlightingLexer;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.settings.colors.ApexHighlightingColors;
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
 * Implementing ApexTypes lets the token type constants below be used without qualification.
 */
public class ApexSyntaxHighlighter extends SyntaxHighlighterBase implements ApexTypes {

    /**
     * Static and shared by every highlighter instance; after initialization it is only read, never
     * changed.
     */
    private static final Map<IElementType, TextAttributesKey> HIGHLIGHTING_RULES = createHighlightingRules();

    @NotNull
    @Override
    public Lexer getHighlightingLexer() {
        // A new lexer is returned on every call, so no lexer state is shared between highlighting
        // passes.
        return new ApexHighlightingLexer();
    }

    @NotNull
    @Override
    public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
        // Token types missing from the map get no attributes, because pack of null yields an empty
        // array.
        return pack(HIGHLIGHTING_RULES.get(tokenType));
    }

    private static Map<IElementType, TextAttributesKey> createHighlightingRules() {
        Map<IElementType, TextAttributesKey> rules = new HashMap<IElementType, TextAttributesKey>();


        // Any category not handled by the switch falls back to the keyword color instead of
        // leaving the element uncolored.
        for (ApexLanguageElement languageElement: ApexLanguageElement.getAll()) {
            TextAttributesKey attributesKey = null;

            switch (languageElement.getElementCategory()) {
                case KEYWORD:
                    attributesKey = ApexHighlightingColors.KEYWORD;
                    break;
                case ANNOTATION:
                    attributesKey = ApexHighlightingColors.ANNOTATION_NAME;
                    break;
                case ANNOTATION_ATTRIBUTE:
                    attributesKey = ApexHighlightingColors.ANNOTATION_ATTRIBUTE_NAME;
                    break;
                case SYSTEM_TYPE:
                    attributesKey = ApexHighlightingColors.CLASS_NAME;
                    break;
                case CONSTANT:
                    attributesKey = ApexHighlightingColors.STATIC_FINAL_FIELD;
                    break;
                case FUNCTION:
                    attributesKey = ApexHighlightingColors.STATIC_METHOD;
                    break;
                default:
                    attributesKey = ApexHighlightingColors.KEYWORD;
                    break;
            }

            // Map.put replaces earlier entries, so if two language elements share an element type,
            // the later one's key wins. The fixed entries below also override any loop entry for
            // the same token type.
            rules.put(languageElement.getElementType(), attributesKey);
        }

        // literals
        rules.put(INTEGER_LITERAL, ApexHighlightingColors.NUMBER);
        // Currency, date and date-time literals share the number color with integer and
        // floating-point literals.
        rules.put(FLOATING_POINT_LITERAL, ApexHighlightingColors.NUMBER);
        rules.put(CURRENCY_LITERAL, ApexHighlightingColors.NUMBER);
        rules.put(DATE_LITERAL, ApexHighlightingColors.NUMBER);
        rules.put(DATE_TIME_LITERAL, ApexHighlightingColors.NUMBER);
        rules.put(STRING_LITERAL, ApexHighlightingColors.STRING);

        // braces
        rules.put(LPAREN, ApexHighlightingColors.PARENTHESES);
        rules.put(RPAREN, ApexHighlightingColors.PARENTHESES);
        rules.put(LBRACE, ApexHighlightingColors.BRACES);
        rules.put(RBRACE, ApexHighlightingColors.BRACES);
        rules.put(LBRACK, ApexHighlightingColors.BRACKETS);
        rules.put(RBRACK, ApexHighlightingColors.BRACKETS);

        // delimiters
        rules.put(SEMICOLON, ApexHighlightingColors.SEMICOLON);
        rules.put(COMMA, ApexHighlightingColors.COMMA);
        // The null-safe dot gets the same color as the plain dot.
        rules.put(QDOT, ApexHighlightingColors.DOT);
        rules.put(DOT, ApexHighlightingColors.DOT);

        // operations
        rules.put(EQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(GT, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(LT, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(NOT, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(COMP, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(QUESTION, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(COLON, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(QUESTIONQUESTION, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(EQEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(EQEQEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(LTEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(GTEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(NOTEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(NOTEQEQ, ApexHighlightingColors.OPERATION_SIGN);
        // The SOQL inequality token is colored like the other comparison operators.
        rules.put(SOQL_NOTEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(ANDAND, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(OROR, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(PLUSPLUS, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(MINUSMINUS, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(PLUS, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(MINUS, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(MULT, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(DIV, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(AND, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(OR, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(XOR, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(MOD, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(LSHIFT, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(RSHIFT, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(URSHIFT, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(PLUSEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(MINUSEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(MULTEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(DIVEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(ANDEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(OREQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(XOREQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(MODEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(LSHIFTEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(RSHIFTEQ, ApexHighlightingColors.OPERATION_SIGN);
        rules.put(URSHIFTEQ, ApexHighlightingColors.OPERATION_SIGN);
        // A lone @ token takes the operator color, while annotation names from the loop use their
        // own key.
        rules.put(AT, ApexHighlightingColors.OPERATION_SIGN);


        // comments
        rules.put(LINE_COMMENT, ApexHighlightingColors.LINE_COMMENT);
        rules.put(DOC_COMMENT, ApexHighlightingColors.DOC_COMMENT);
        rules.put(BLOCK_COMMENT, ApexHighlightingColors.BLOCK_COMMENT);

        // Bad characters
        rules.put(TokenType.BAD_CHARACTER, HighlighterColors.BAD_CHARACTER);

        // The returned HashMap is never modified after this point, so reading it from several
        // highlighters at once needs no locking.
        return rules;
    }

}
