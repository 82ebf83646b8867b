// Stand-in for the IntelliJ Platform: a lexer that re-lexes some tokens of a base lexer with layer lexers.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

public class LayeredLexer extends LexerBase {
    private final Lexer base;
    private final Map<IElementType, Lexer> layers = new HashMap<>();
    private Lexer layer;

    public LayeredLexer(Lexer baseLexer) { this.base = baseLexer; }

    public void registerSelfStoppingLayer(Lexer lexer, IElementType[] startTokens, IElementType[] stopTokens) {
        // stopTokens is ignored in this stub, so the layer runs to the end of the base token. The
        // platform lexer ends a self-stopping layer at any of its stop tokens.
        registerLayer(lexer, startTokens);
    }

    public void registerLayer(Lexer lexer, IElementType... startTokens) {
        for (IElementType t : startTokens) layers.put(t, lexer);
    }

    @Override
    public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
        base.start(buffer, startOffset, endOffset, initialState);
        layer = null;
        enterLayer();
    }

    private void enterLayer() {
        Lexer l = layers.get(base.getTokenType());
        if (l != null) {
            l.start(base.getBufferSequence(), base.getTokenStart(), base.getTokenEnd(), 0);
            layer = l;
        }
    }

    @Override public int getState() { return layer != null ? 0 : base.getState(); }
    @Override public IElementType getTokenType() { return layer != null ? layer.getTokenType() : base.getTokenType(); }
    @Override public int getTokenStart() { return layer != null ? layer.getTokenStart() : base.getTokenStart(); }
    @Override public int getTokenEnd() { return layer != null ? layer.getTokenEnd() : base.getTokenEnd(); }
    @Override public CharSequence getBufferSequence() { return base.getBufferSequence(); }
    @Override public int getBufferEnd() { return base.getBufferEnd(); }

    @Override
    public void advance() {
        if (layer != null) {
            layer.advance();
            if (layer.getTokenType() != null) return;
            layer = null;
        }
        base.advance();
        enterLayer();
    }
}
