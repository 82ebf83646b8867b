/*
 * Drives quote auto-pairing for both string literal token types and treats bad-character tokens as
 * quote tokens as well.
 */
package com.raldevo.intellij.embeddedMarkup.editor;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

public class EmbeddedMarkupQuoteHandler extends SimpleTokenSetQuoteHandler {

    public EmbeddedMarkupQuoteHandler() {
        super(EmbeddedMarkupTypes.STRING_LITERAL_QUOT,
                EmbeddedMarkupTypes.STRING_LITERAL_APOS,
                TokenType.BAD_CHARACTER);
    }

    /**
     * Always answers true, so any literal at the caret counts as unclosed and this check never
     * blocks closing-quote insertion.
     */
    @Override
    public boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) {
        return true;
    }
}
