// Stand-in for the IntelliJ Platform: an editable combo box whose text is kept in a document.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class EditorComboBox extends JComboBox<String> {
    private final Document document;

    /**
     * The project and file type are ignored, and the editor is a plain Swing text field, unlike
     * the platform class, which builds a real editor of that file type for the text.
     */
    public EditorComboBox(Document document, Project project, FileType fileType) {
        this.document = document;
        setEditable(true);
        getEditor().setItem(document.getText());
        JTextComponent field = (JTextComponent) getEditor().getEditorComponent();
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override public void insertUpdate(DocumentEvent e) { sync(field); }
            @Override public void removeUpdate(DocumentEvent e) { sync(field); }
            @Override public void changedUpdate(DocumentEvent e) { sync(field); }
        });
    }

    private void sync(JTextComponent field) {
        if (!field.getText().equals(document.getText())) document.setText(field.getText());
    }

    public Document getDocument() { return document; }

    public String getText() { return document.getText(); }

    public void setText(String text) { getEditor().setItem(text); }

    public void setHistory(String[] history) { setModel(new DefaultComboBoxModel<>(history)); }

    /** Puts the item first (dropping an earlier copy) and selects it. */
    public void prependItem(String item) {
        DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) getModel();
        model.removeElement(item);
        model.insertElementAt(item, 0);
        setSelectedItem(item);
    }
}
