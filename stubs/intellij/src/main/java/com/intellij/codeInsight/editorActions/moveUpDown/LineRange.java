// Stand-in for the IntelliJ Platform: a range of lines [startLine, endLine).
package com.intellij.codeInsight.editorActions.moveUpDown;

public class LineRange {
    public final int startLine;
    public final int endLine;

    public LineRange(int startLine, int endLine) {
        this.startLine = startLine;
        this.endLine = endLine;
    }

    public boolean contains(LineRange range) { return startLine <= range.startLine && range.endLine <= endLine; }
}
