/*
 * Table cell editor that edits every cell in one shared, editable, one-line editor field
 * highlighted as the given file type.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.NotNull;

/**
 * Edits a cell's text as a one-line snippet of the given file type; the edited value is the text.
 */
public class CodeSnippetTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * One field serves all cells, and each edit start overwrites its text.
     */
    private final EditorTextField editorTextField;

    public CodeSnippetTableCellEditor(@NotNull Project project, @NotNull FileType fileType) {
        // false keeps the field editable and true keeps it to one line; the document starts empty.
        editorTextField = new ConfiguredEditorTextField(EditorFactory.getInstance().createDocument(""), project, fileType, false, true);
    }

    @Override
    public Object getCellEditorValue() {
        return editorTextField.getText();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A null cell value becomes empty text rather than "null".
        editorTextField.setText(value != null ? value.toString() : "");
        return editorTextField;
    }

}
