// Stand-in for the IntelliJ Platform: the syntax highlighter over a TextMate lexer.
package org.jetbrains.plugins.textmate.language.syntax.highlighting;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;

public class TextMateHighlighter extends SyntaxHighlighterBase {
    private final Lexer lexer;

    public TextMateHighlighter(Lexer lexer) { this.lexer = lexer; }

    @Override public Lexer getHighlightingLexer() { return lexer; }

    /**
     * Every token gets no keys; the platform maps TextMate scopes.
     */
    @Override public TextAttributesKey[] getTokenHighlights(IElementType tokenType) { return EMPTY; }
}
