package com.raldevo.intellij.common.ui;

import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;

import org.jetbrains.annotations.NotNull;

/**
 * This class implements a generic hyperlink allowing to go to a position within an {@link EditorTextField}.
 */
public class EditorTextFieldHyperlinkInfo implements HyperlinkInfo {

    private final EditorTextField editorTextField;
    private final int line;
    private final int column;

    /**
     * Constructor.
     *
     * @param editorTextField The editor text field
     * @param line            The 1-based line within the text to jump to
     * @param column          The 1-based column within the text to jump to
     */
    public EditorTextFieldHyperlinkInfo(final EditorTextField editorTextField, final int line, final int column) {
        this.editorTextField = editorTextField;
        this.line = line;
        this.column = column;
    }

    @Override
    public void navigate(@NotNull final Project project) {
        // Extract document and clamp the requested position
        final Document document = this.editorTextField.getDocument();
        final int lineCount = document.getLineCount();
        // Converts the 1-based line to 0-based and clamps it. On a 10-line document, line 0 maps
        // to index 0 and line 50 to index 9. If lineCount is 0 the result is -1, and the range
        // check below skips navigation.
        int internalLine = this.line - 1;
        if (internalLine < 0) {
            internalLine = 0;
        } else if (internalLine >= lineCount) {
            internalLine = lineCount - 1;
        }
        // Only the lower bound is clamped here. The upper bound needs the line length, which is
        // known only after the line is fixed.
        int internalColumn = this.column - 1;
        if (internalColumn < 0) {
            internalColumn = 0;
        }
        // Check consistency between document physical lines count and entered referential
        if (0 <= internalLine && internalLine < lineCount) {
            // Get start and end offsets of physical line to go to
            final int targetLineStartOffset = document.getLineStartOffset(internalLine);
            final int targetLineEndOffset = document.getLineEndOffset(internalLine);

            // Calculate target offset
            final int physicalColumn = Math.min(Math.max(internalColumn, 0), (targetLineEndOffset - targetLineStartOffset));
            // Caps the column at the line length so the offset stays on the target line. Column 80
            // on a 12-character line lands at offset start + 12, the line end.
            final int targetOffset = targetLineStartOffset + physicalColumn;

            // Set cursor position at given offset
            final Editor editor = this.editorTextField.getEditor();
            final CaretModel caretModel = editor.getCaretModel();
            caretModel.moveToOffset(targetOffset);

            // Give the focus to the editor text field
            this.editorTextField.requestFocusInWindow();
        }
    }
}
