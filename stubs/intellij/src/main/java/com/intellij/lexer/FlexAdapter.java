// Stand-in for the IntelliJ Platform: adapts a JFlex lexer to the Lexer API.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.io.IOException;

public class FlexAdapter extends LexerBase {
    private final FlexLexer flex;
    private IElementType tokenType;
    private CharSequence text;
    private int tokenStart;
    private int tokenEnd;
    private int bufferEnd;
    private int state;

    public FlexAdapter(FlexLexer flex) { this.flex = flex; }

    public FlexLexer getFlex() { return flex; }

    @Override
    public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
        text = buffer;
        tokenStart = tokenEnd = startOffset;
        bufferEnd = endOffset;
        flex.reset(text, startOffset, endOffset, initialState);
        tokenType = null;
    }

    @Override public int getState() { locateToken(); return state; }
    @Override public IElementType getTokenType() { locateToken(); return tokenType; }
    @Override public int getTokenStart() { locateToken(); return tokenStart; }
    @Override public int getTokenEnd() { locateToken(); return tokenEnd; }
    @Override public void advance() { locateToken(); tokenType = null; }
    @Override public CharSequence getBufferSequence() { return text; }
    @Override public int getBufferEnd() { return bufferEnd; }

    protected void locateToken() {
        if (tokenType != null) return;
        tokenStart = tokenEnd;
        state = flex.yystate();
        try {
            tokenType = flex.advance();
        } catch (IOException e) {
            // A read failure of the JFlex lexer escapes here as IllegalStateException. The
            // platform adapter instead turns it into a BAD_CHARACTER token running to the buffer
            // end.
            throw new IllegalStateException(e);
        }
        tokenEnd = flex.getTokenEnd();
    }
}
