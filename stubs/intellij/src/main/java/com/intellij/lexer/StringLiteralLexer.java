// Stand-in for the IntelliJ Platform: splits a string literal into text runs and escape sequences.
package com.intellij.lexer;

import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.tree.IElementType;

public class StringLiteralLexer extends LexerBase {
    private final char quote;
    private final IElementType literalType;
    private CharSequence buffer;
    private int start;
    private int end;
    private int bufferEnd;
    private String additionalEscapes = "";

    public StringLiteralLexer(char quote, IElementType originalLiteralToken) {
        this.quote = quote;
        this.literalType = originalLiteralToken;
    }

    /**
     * The canEscapeEolOrFramingSpaces flag is ignored here, while IntelliJ accepts escaped line
     * ends and framing spaces when it is true.
     */
    public StringLiteralLexer(char quote, IElementType originalLiteralToken, boolean canEscapeEolOrFramingSpaces, String additionalValidEscapes) {
        this(quote, originalLiteralToken);
        this.additionalEscapes = additionalValidEscapes == null ? "" : additionalValidEscapes;
    }

    @Override
    public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
        this.buffer = buffer;
        this.bufferEnd = endOffset;
        this.end = startOffset;
        advance();
    }

    /**
     * This always gives 0, and start ignores initialState, while IntelliJ tracks where the lexer
     * stands relative to the quotes.
     */
    @Override public int getState() { return 0; }
    @Override public int getTokenStart() { return start; }
    @Override public int getTokenEnd() { return end; }
    @Override public CharSequence getBufferSequence() { return buffer; }
    @Override public int getBufferEnd() { return bufferEnd; }

    @Override
    public IElementType getTokenType() {
        if (start >= bufferEnd) return null;
        if (buffer.charAt(start) != '\\') return literalType;
        if (end - start < 2) return StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
        char c = buffer.charAt(start + 1);
        if (c == 'u') return end - start == 6 ? StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN : StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN;
        return ("btnfr\\'\"" + additionalEscapes).indexOf(c) >= 0 ? StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN : StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
    }

    @Override
    public void advance() {
        start = end;
        if (start >= bufferEnd) return;
        if (buffer.charAt(start) == '\\') {
            end = Math.min(bufferEnd, start + 2);
            if (end == start + 2 && buffer.charAt(start + 1) == 'u') {
                while (end < bufferEnd && end < start + 6 && Character.digit(buffer.charAt(end), 16) >= 0) end++;
            }
            return;
        }
        end = start + 1;
        while (end < bufferEnd && buffer.charAt(end) != '\\' && (buffer.charAt(end) != quote || end == bufferEnd - 1)) end++;
    }
}
