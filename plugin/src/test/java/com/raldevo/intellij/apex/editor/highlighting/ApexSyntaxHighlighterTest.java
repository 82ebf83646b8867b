/*
 * Checks which colour key the Apex syntax highlighter gives each token of one line of code. The
 * highlighter comes from the platform factory for the Apex language, with no project or file. Each
 * token's text is mapped to its highlight keys, and selected tokens are then compared against the
 * plugin's colour constants.
 */
package com.raldevo.intellij.apex.editor.highlighting;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.settings.colors.ApexHighlightingColors;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The Apex highlighter, as plugin.xml registers it for the Apex language, colours keywords, strings, numbers and comments. */
class ApexSyntaxHighlighterTest {

    @Test
    void keywordStringNumberAndCommentGetTheirColours() {
        SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(ApexLanguage.INSTANCE, null, null);
        Lexer lexer = highlighter.getHighlightingLexer();
        lexer.start("public String s = 'x' + 42; // note\n");
        Map<String, List<TextAttributesKey>> keys = new HashMap<>();
        // Keys are token texts, so a later token with the same text overwrites an earlier one;
        // every token checked below occurs once.
        for (; lexer.getTokenType() != null; lexer.advance()) {
            keys.put(lexer.getTokenText(), List.of(highlighter.getTokenHighlights(lexer.getTokenType())));
        }
        assertEquals(List.of(ApexHighlightingColors.KEYWORD), keys.get("public"));
        assertEquals(List.of(ApexHighlightingColors.STRING), keys.get("'x'"));
        assertEquals(List.of(ApexHighlightingColors.NUMBER), keys.get("42"));
        assertEquals(List.of(ApexHighlightingColors.OPERATION_SIGN), keys.get("+"));
        assertEquals(List.of(ApexHighlightingColors.LINE_COMMENT), keys.get("// note"));
        // The identifier "s" gets an empty list, meaning no colour is applied.
        assertEquals(List.of(), keys.get("s"));
    }
}
