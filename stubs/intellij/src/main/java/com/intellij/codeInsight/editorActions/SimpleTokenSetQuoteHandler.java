// Stand-in for the IntelliJ Platform: a quote handler for a set of string literal tokens.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class SimpleTokenSetQuoteHandler implements QuoteHandler {
    protected final TokenSet myLiteralTokenSet;

    public SimpleTokenSetQuoteHandler(IElementType... literalTokens) { myLiteralTokenSet = TokenSet.create(literalTokens); }

    @Override
    public boolean isClosingQuote(HighlighterIterator iterator, int offset) {
        return myLiteralTokenSet.contains(iterator.getTokenType()) && iterator.getEnd() - 1 == offset && iterator.getEnd() - iterator.getStart() > 1;
    }

    @Override
    public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
        return myLiteralTokenSet.contains(iterator.getTokenType()) && iterator.getStart() == offset;
    }

    /**
     * This stub always returns true, while the platform scans the rest of the line for a literal
     * left open.
     */
    @Override
    public boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) { return true; }

    @Override
    public boolean isInsideLiteral(HighlighterIterator iterator) { return myLiteralTokenSet.contains(iterator.getTokenType()); }
}
