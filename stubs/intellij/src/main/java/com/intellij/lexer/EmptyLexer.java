// Stand-in for the IntelliJ Platform: a lexer that yields no tokens.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

public class EmptyLexer extends LexerBase {
    private CharSequence buffer = "";
    private int end;

    @Override public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
        this.buffer = buffer;
        this.end = endOffset;
    }

    @Override public int getState() { return 0; }

    @Override public IElementType getTokenType() { return null; }

    @Override public int getTokenStart() { return end; }

    @Override public int getTokenEnd() { return end; }

    @Override public void advance() {}

    @Override public CharSequence getBufferSequence() { return buffer; }

    @Override public int getBufferEnd() { return end; }
}
