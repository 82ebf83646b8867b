/*
 * Table cell renderer that paints every cell with one shared, read-only, one-line editor field
 * highlighted as the given file type.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a cell's text as a read-only one-line snippet of the given file type, in the table's
 * normal or selection colours.
 */
public class CodeSnippetTableCellRenderer implements TableCellRenderer {

    private final EditorTextField editorTextField;

    public CodeSnippetTableCellRenderer(@NotNull Project project, @NotNull FileType fileType) {
        // Viewer mode (the first true) makes the field read-only, and the second true keeps it to
        // one line.
        editorTextField = new ConfiguredEditorTextField(EditorFactory.getInstance().createDocument(""), project, fileType, true, true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value shows as empty text.
        editorTextField.setText(value != null ? value.toString() : "");
        // The background is set on every call because the same field paints all cells, so a
        // selected row's colour would otherwise carry over to the next cell painted.
        editorTextField.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return editorTextField;
    }

}
