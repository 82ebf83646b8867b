// Stand-in for the IntelliJ Platform: the lexer-based highlighter of an editor.
package com.intellij.openapi.editor.highlighter;

public interface EditorHighlighter {
    HighlighterIterator createIterator(int startOffset);
}
