// Stand-in for the IntelliJ Platform: renders a table row as the text of an editor field in a language.
package com.intellij.util.ui.table;

import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;

import javax.swing.JComponent;
import javax.swing.JTable;

public abstract class EditorTextFieldJBTableRowRenderer implements JBTableRowRenderer {
    private final Project project;
    private final Language language;

    protected EditorTextFieldJBTableRowRenderer(Project project, Language language, Disposable parent) {
        this.project = project;
        this.language = language;
    }

    protected abstract String getText(JTable table, int row);

    @Override
    public JComponent getRowRendererComponent(JTable table, int row, boolean selected, boolean focused) {
        return new EditorTextField(getText(table, row), project, language.getAssociatedFileType());
    }
}
