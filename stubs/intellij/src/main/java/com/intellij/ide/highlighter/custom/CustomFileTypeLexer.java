// Stand-in for the IntelliJ Platform: lexer of a custom file type driven by its syntax table.
package com.intellij.ide.highlighter.custom;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.CustomHighlighterTokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

public class CustomFileTypeLexer extends LexerBase {
    private final SyntaxTable table;
    private CharSequence buffer;
    private int start;
    private int end;
    private int bufferEnd;
    private IElementType type;

    /**
     * Reads only the comment markers, keywords and ignore-case flag of the table; the platform
     * lexer also uses its hex prefix, number postfix characters and brace, bracket and paren
     * flags.
     */
    public CustomFileTypeLexer(SyntaxTable table, boolean forHighlighting) { this.table = table; }

    @Override
    public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
        this.buffer = buffer;
        this.bufferEnd = endOffset;
        this.end = startOffset;
        advance();
    }

    @Override public int getState() { return 0; }
    @Override public IElementType getTokenType() { return type; }
    @Override public int getTokenStart() { return start; }
    @Override public int getTokenEnd() { return end; }
    @Override public CharSequence getBufferSequence() { return buffer; }
    @Override public int getBufferEnd() { return bufferEnd; }

    @Override
    public void advance() {
        start = end;
        if (start >= bufferEnd) { type = null; return; }
        char c = buffer.charAt(start);
        end = start + 1;
        if (Character.isWhitespace(c)) {
            while (end < bufferEnd && Character.isWhitespace(buffer.charAt(end))) end++;
            type = CustomHighlighterTokenType.WHITESPACE;
        } else if (startsWith(table.getLineComment())) {
            while (end < bufferEnd && buffer.charAt(end) != '\n') end++;
            type = CustomHighlighterTokenType.LINE_COMMENT;
        } else if (startsWith(table.getStartComment())) {
            String close = table.getEndComment();
            int found = buffer.toString().indexOf(close, start + table.getStartComment().length());
            end = found < 0 || close.isEmpty() || found >= bufferEnd ? bufferEnd : found + close.length();
            type = CustomHighlighterTokenType.MULTI_LINE_COMMENT;
        } else if (c == '"' || c == '\'') {
            while (end < bufferEnd && buffer.charAt(end) != c && buffer.charAt(end) != '\n') end += buffer.charAt(end) == '\\' ? 2 : 1;
            end = Math.min(bufferEnd, end + 1);
            type = c == '"' ? CustomHighlighterTokenType.STRING : CustomHighlighterTokenType.SINGLE_QUOTED_STRING;
        } else if (Character.isDigit(c)) {
            while (end < bufferEnd && (Character.isLetterOrDigit(buffer.charAt(end)) || buffer.charAt(end) == '.')) end++;
            type = CustomHighlighterTokenType.NUMBER;
        } else if (Character.isJavaIdentifierStart(c)) {
            while (end < bufferEnd && Character.isJavaIdentifierPart(buffer.charAt(end))) end++;
            type = keywordType(buffer.subSequence(start, end).toString());
        } else {
            type = keywordType(String.valueOf(c));
            if (type == CustomHighlighterTokenType.IDENTIFIER) type = CustomHighlighterTokenType.PUNCTUATION;
        }
    }

    private boolean startsWith(String prefix) {
        return prefix != null && !prefix.isEmpty() && start + prefix.length() <= bufferEnd
                && buffer.subSequence(start, start + prefix.length()).toString().equals(prefix);
    }

    private IElementType keywordType(String word) {
        if (contains(table.getKeywords1(), word)) return CustomHighlighterTokenType.KEYWORD_1;
        if (contains(table.getKeywords2(), word)) return CustomHighlighterTokenType.KEYWORD_2;
        if (contains(table.getKeywords3(), word)) return CustomHighlighterTokenType.KEYWORD_3;
        if (contains(table.getKeywords4(), word)) return CustomHighlighterTokenType.KEYWORD_4;
        return CustomHighlighterTokenType.IDENTIFIER;
    }

    private boolean contains(Set<String> keywords, String word) {
        if (keywords.contains(word)) return true;
        if (!table.isIgnoreCase()) return false;
        for (String keyword : keywords) if (keyword.equalsIgnoreCase(word)) return true;
        return false;
    }
}
