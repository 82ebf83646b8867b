// Stand-in for the IntelliJ Platform: the highlighter of one layer of a layered editor highlighter.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;

public class LayerDescriptor {
    final SyntaxHighlighter highlighter;

    public LayerDescriptor(SyntaxHighlighter highlighter, String tokenSeparator) { this.highlighter = highlighter; }
}
