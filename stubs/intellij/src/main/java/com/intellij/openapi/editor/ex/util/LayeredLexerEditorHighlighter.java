// Stand-in for the IntelliJ Platform: an editor highlighter whose tokens of some types are re-lexed by layer highlighters.
package com.intellij.openapi.editor.ex.util;

import com.intellij.lexer.LayeredLexer;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class LayeredLexerEditorHighlighter implements EditorHighlighter {
    private final LayeredLexer lexer;
    private CharSequence text = "";

    /**
     * The scheme is ignored here, unlike the platform, which colours tokens from it.
     */
    public LayeredLexerEditorHighlighter(SyntaxHighlighter highlighter, EditorColorsScheme scheme) { lexer = new LayeredLexer(highlighter.getHighlightingLexer()); }

    public void registerLayer(IElementType tokenType, LayerDescriptor layerHighlighter) {
        if (layerHighlighter.highlighter != null) lexer.registerLayer(layerHighlighter.highlighter.getHighlightingLexer(), tokenType);
    }

    /**
     * Only stores the text: tokens are lexed anew on each createIterator call, while the platform
     * keeps them and updates them on document changes.
     */
    public void setText(CharSequence text) { this.text = text; }

    @Override
    public HighlighterIterator createIterator(int startOffset) {
        List<int[]> ranges = new ArrayList<>();
        List<IElementType> types = new ArrayList<>();
        int first = 0;
        for (lexer.start(text, 0, text.length(), 0); lexer.getTokenType() != null; lexer.advance()) {
            if (lexer.getTokenEnd() <= startOffset) first++;
            ranges.add(new int[]{lexer.getTokenStart(), lexer.getTokenEnd()});
            types.add(lexer.getTokenType());
        }
        int start = first;
        return new HighlighterIterator() {
            private int i = start;

            @Override public IElementType getTokenType() { return types.get(i); }

            @Override public int getStart() { return ranges.get(i)[0]; }

            @Override public int getEnd() { return ranges.get(i)[1]; }

            @Override public void advance() { i++; }

            @Override public void retreat() { i--; }

            @Override public boolean atEnd() { return i < 0 || i >= types.size(); }
        };
    }
}
