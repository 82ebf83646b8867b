/*
 * Checks the colours the embedded markup highlighter gives each part of a Visualforce expression
 * placed inside HTML. The highlighter comes from the platform factory for the markup language,
 * with no project or file. Each token's text is mapped to its highlight keys, and the expression
 * parts are compared against the platform's default colour keys.
 */
package com.raldevo.intellij.embeddedMarkup.editor.highlighting;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The markup highlighter, as plugin.xml registers it, colours the parts of a Visualforce expression. */
class EmbeddedMarkupSyntaxHighlighterTest {

    @Test
    void expressionPartsGetTheirColours() {
        SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(EmbeddedMarkupLanguage.INSTANCE, null, null);
        Lexer lexer = highlighter.getHighlightingLexer();
        lexer.start("<p>{!IF(Account.Name == 'x', 1, $User.Id)}</p>");
        Map<String, List<TextAttributesKey>> keys = new HashMap<>();
        // A later token with the same text overwrites an earlier one; the texts checked below
        // occur once each in the sample.
        for (; lexer.getTokenType() != null; lexer.advance()) {
            keys.put(lexer.getTokenText(), List.of(highlighter.getTokenHighlights(lexer.getTokenType())));
        }
        // The opening "{!" is its own token, coloured as a keyword.
        assertEquals(List.of(DefaultLanguageHighlighterColors.KEYWORD), keys.get("{!"));
        assertEquals(List.of(DefaultLanguageHighlighterColors.STATIC_METHOD), keys.get("IF"));
        assertEquals(List.of(DefaultLanguageHighlighterColors.OPERATION_SIGN), keys.get("=="));
        assertEquals(List.of(DefaultLanguageHighlighterColors.STRING), keys.get("'x'"));
        assertEquals(List.of(DefaultLanguageHighlighterColors.NUMBER), keys.get("1"));
        // The "$" of "$User" is a token on its own, coloured as a static field, separate from the
        // name "User".
        assertEquals(List.of(DefaultLanguageHighlighterColors.STATIC_FIELD), keys.get("$"));
    }
}
