// Stand-in for the IntelliJ Platform: a working single-caret editor model over a document (no painting).
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.List;

public class EditorImpl implements Editor, com.intellij.openapi.editor.ex.EditorEx, CaretModel, Caret, SelectionModel, ScrollingModel {
    private final Document document;
    private final Project project;
    private final JPanel component = new JPanel();
    /**
     * The caret and selection are plain offsets that do not move when the document is edited,
     * unlike the platform's.
     */
    private int offset;
    private int selectionStart;
    private int selectionEnd;

    public EditorImpl(@NotNull Document document, @Nullable Project project) {
        this.document = document;
        this.project = project;
    }

    @Override public @NotNull Document getDocument() { return document; }
    @Override public @NotNull CaretModel getCaretModel() { return this; }
    @Override public @NotNull SelectionModel getSelectionModel() { return this; }
    @Override public @NotNull ScrollingModel getScrollingModel() { return this; }
    @Override public @Nullable Project getProject() { return project; }
    @Override public @NotNull JComponent getComponent() { return component; }
    @Override public @NotNull JComponent getContentComponent() { return component; }
    /**
     * Settings and highlighter throw here, while the platform's editor has both.
     */
    @Override public @NotNull EditorSettings getSettings() { throw new UnsupportedOperationException("no editor settings"); }
    @Override public @NotNull EditorHighlighter getHighlighter() { throw new UnsupportedOperationException("no highlighter"); }
    /**
     * Fixed at 16; the platform measures it from the font.
     */
    @Override public int getLineHeight() { return 16; }
    @Override public boolean isDisposed() { return false; }

    @Override public @NotNull Caret getCurrentCaret() { return this; }
    @Override public @NotNull List<Caret> getAllCarets() { return List.of(this); }
    @Override public int getOffset() { return offset; }
    @Override public void moveToOffset(int offset) { this.offset = Math.max(0, Math.min(offset, document.getTextLength())); }

    @Override public int getSelectionStart() { return hasSelection() ? selectionStart : offset; }
    @Override public int getSelectionEnd() { return hasSelection() ? selectionEnd : offset; }
    @Override public boolean hasSelection() { return selectionEnd > selectionStart; }
    @Override public @Nullable String getSelectedText() { return hasSelection() ? document.getText().substring(selectionStart, selectionEnd) : null; }
    @Override public void setSelection(int startOffset, int endOffset) { selectionStart = startOffset; selectionEnd = endOffset; }
    @Override public void removeSelection() { selectionStart = selectionEnd = 0; }

    @Override
    public void selectLineAtCaret() {
        int line = document.getLineNumber(offset);
        setSelection(document.getLineStartOffset(line), Math.min(document.getLineEndOffset(line) + 1, document.getTextLength()));
    }

    /**
     * Does nothing, since nothing is painted; the platform scrolls the view.
     */
    @Override public void scrollToCaret(@NotNull ScrollType scrollType) {}
}
