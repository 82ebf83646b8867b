// Stand-in for the IntelliJ Platform: the highlighter of a file type defined by a syntax table (no token styles here).
package com.intellij.ide.highlighter.custom;

import com.intellij.lexer.EmptyLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;

public class CustomFileHighlighter extends SyntaxHighlighterBase {
    public CustomFileHighlighter(SyntaxTable table) {}

    @Override public Lexer getHighlightingLexer() { return new EmptyLexer(); }

    @Override public TextAttributesKey[] getTokenHighlights(IElementType tokenType) { return EMPTY; }
}
