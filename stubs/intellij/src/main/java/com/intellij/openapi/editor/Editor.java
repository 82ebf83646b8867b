// Stand-in for the IntelliJ Platform: a text editor showing a document.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public interface Editor {
    @NotNull Document getDocument();

    @NotNull CaretModel getCaretModel();

    @NotNull SelectionModel getSelectionModel();

    @NotNull ScrollingModel getScrollingModel();

    @Nullable Project getProject();

    @NotNull JComponent getComponent();

    @NotNull JComponent getContentComponent();

    @NotNull EditorSettings getSettings();

    @NotNull EditorHighlighter getHighlighter();

    int getLineHeight();

    boolean isDisposed();
}
