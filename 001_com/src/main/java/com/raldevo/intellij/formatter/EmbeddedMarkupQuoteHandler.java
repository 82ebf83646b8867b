/*
 * Tells the editor's quote handling which tokens count as string literals in embedded markup
 * files, and answers that a literal is unclosed at any offset.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.TokenType;

public class EmbeddedMarkupQuoteHandler extends SimpleTokenSetQuoteHandler {

    public EmbeddedMarkupQuoteHandler() {
        // Double-quoted literals, single-quoted literals and bad characters are the token types
        // the base class treats as literal tokens.
        super(EmbeddedMarkupTypes.STRING_LITERAL_QUOT, EmbeddedMarkupTypes.STRING_LITERAL_APOS, TokenType.BAD_CHARACTER);
    }

    @Override
    public boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) {
        // Literals are always treated as not closed
        return true;
    }
}
