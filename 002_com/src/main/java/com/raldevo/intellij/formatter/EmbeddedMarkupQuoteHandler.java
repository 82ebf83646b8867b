/*
 * Treats double-quoted, single-quoted and bad-character tokens as string literals, and reports
 * every literal as unclosed, so that check never blocks quote pairing.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

/**
 * Handles quotes for Mark-Up files.
 */
public class EmbeddedMarkupQuoteHandler extends SimpleTokenSetQuoteHandler {

    public EmbeddedMarkupQuoteHandler() {
        // BAD_CHARACTER is listed with the two quoted literal types, so quote handling also
        // applies to tokens the lexer marks as bad characters.
        super(new IElementType[]{EmbeddedMarkupTypes.STRING_LITERAL_QUOT,
                EmbeddedMarkupTypes.STRING_LITERAL_APOS,
                TokenType.BAD_CHARACTER});
    }

    @Override
    public boolean hasNonClosedLiteral(final Editor editor, final HighlighterIterator iterator, final int offset) {
        return true;
    }
}
