// Stand-in for the IntelliJ Platform: highlighting an editor computes in the background.
package com.intellij.codeHighlighting;

public interface BackgroundEditorHighlighter {
}
