/*
 * Hyperlink target that moves the caret of an EditorTextField to a 1-based line and column.
 * Out-of-range values are clamped. The line is clamped into the document and the column into that
 * line, then the field takes focus.
 */
package com.raldevo.intellij.toolwindow;

import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;

import org.jetbrains.annotations.NotNull;

public class EditorTextFieldHyperlinkInfo implements HyperlinkInfo {

    private final EditorTextField editorTextField;
    private final int line;
    private final int column;

    public EditorTextFieldHyperlinkInfo(EditorTextField editorTextField, int line, int column) {
        this.editorTextField = editorTextField;
        this.line = line;
        this.column = column;
    }

    @Override
    public void navigate(@NotNull Project project) {

        Document document = editorTextField.getDocument();

        int lineCount = document.getLineCount();

        /*
         * Normalize the line number
         * --------------------
         */

        int normalizedLine = line - 1;

        if(normalizedLine < 0) {
            normalizedLine = 0;
        } else if(normalizedLine >= lineCount) {
            normalizedLine = lineCount - 1;
        }

        /*
         * Normalize the column number
         * --------------------
         */

        int normalizedColumn = column - 1;

        // Only the lower bound is clamped here. The upper bound depends on the line's length and
        // is applied when computing the offset.
        if(normalizedColumn < 0) {
            normalizedColumn = 0;
        }

        /*
         * Move caret to desired line/column
         * --------------------
         */

        if(normalizedLine >= 0 && normalizedLine < lineCount) {

            int lineStartOffset = document.getLineStartOffset(normalizedLine);
            int lineEndOffset = document.getLineEndOffset(normalizedLine);
            // The column is capped at the line length. For example, column 80 on a 20-character
            // line starting at offset 100 gives 100 + min(79, 20) = 120, the end of that line.
            int offset = lineStartOffset + Math.min(Math.max(normalizedColumn, 0), lineEndOffset - lineStartOffset);

            Editor editor = editorTextField.getEditor();
            CaretModel caretModel = editor.getCaretModel();

            caretModel.moveToOffset(offset);

            editorTextField.requestFocus();

        }

    }
}
