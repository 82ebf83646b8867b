/*
 * Checks when typing an opening brace or quote in Apex inserts its closing partner. The test looks
 * up the brace matcher and the quote handler through their extension point names, so it exercises
 * the registered instances and not new ones. The token that follows the caret is made by lexing a
 * short sample and keeping only its first token.
 */
package com.raldevo.intellij.apex.editor;

import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler;
import com.intellij.lang.BracePair;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexTypes;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Apex brace matcher and quote handler, as plugin.xml registers them, close a brace or quote only before the right tokens. */
class ApexBraceMatcherTest {

    /**
     * Starts the Apex lexer on the text and returns only the first token's type; no project is
     * passed to the lexer.
     */
    private static IElementType firstToken(String text) {
        Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(ApexLanguage.INSTANCE).createLexer(null);
        lexer.start(text);
        return lexer.getTokenType();
    }

    @Test
    void bracesAndQuotesAutoCloseOnlyBeforeSeparators() {
        PairedBraceMatcher braces = new LanguageExtension<PairedBraceMatcher>("com.intellij.lang.braceMatcher").forLanguage(ApexLanguage.INSTANCE);
        // Of all brace pairs, only those marked structural are kept, and only their left brace is
        // listed.
        List<IElementType> structural = Arrays.stream(braces.getPairs()).filter(BracePair::isStructural).map(BracePair::getLeftBraceType).toList();
        // Only the curly brace pair may be structural; parentheses and brackets must not be.
        assertEquals(List.of(ApexTypes.LBRACE), structural);
        // The leading space lexes as a whitespace token, so "(" typed before a space auto-closes,
        // while "(" typed straight before an identifier such as "x" does not.
        assertTrue(braces.isPairedBracesAllowedBeforeType(ApexTypes.LPAREN, firstToken(" x")));
        assertTrue(braces.isPairedBracesAllowedBeforeType(ApexTypes.LPAREN, firstToken(";")));
        assertFalse(braces.isPairedBracesAllowedBeforeType(ApexTypes.LPAREN, firstToken("x")));

        JavaLikeQuoteHandler quotes = new LanguageExtension<JavaLikeQuoteHandler>("com.intellij.lang.quoteHandler").forLanguage(ApexLanguage.INSTANCE);
        assertTrue(quotes.isAppropriateElementTypeForLiteral(firstToken(")")));
        assertTrue(quotes.isAppropriateElementTypeForLiteral(firstToken("// note")));
        // A line comment after the caret still allows an auto-closed quote, but a doc comment does
        // not.
        assertFalse(quotes.isAppropriateElementTypeForLiteral(firstToken("/** doc */")));
        assertFalse(quotes.isAppropriateElementTypeForLiteral(firstToken("x")));
    }
}
