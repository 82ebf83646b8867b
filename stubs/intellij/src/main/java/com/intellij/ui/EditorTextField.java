// Stand-in for the IntelliJ Platform: a text field over a document; no real editor is created here, so getEditor() is null.
package com.intellij.ui;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import java.awt.BorderLayout;
import java.awt.Dimension;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class EditorTextField extends JPanel {
    private final Document document;
    private final Project project;
    private final FileType fileType;
    private boolean viewer;
    private boolean oneLineMode = true;
    private int preferredWidth = -1;

    public EditorTextField(String text) { this(new DocumentImpl(text), null, null); }

    public EditorTextField(String text, Project project, FileType fileType) { this(new DocumentImpl(text), project, fileType); }

    public EditorTextField(Document document, Project project, FileType fileType) { this(document, project, fileType, false, true); }

    public EditorTextField(Document document, Project project, FileType fileType, boolean isViewer, boolean oneLineMode) {
        // No child component is added, so this panel shows none of the document's text, unlike the
        // platform field, which displays an editor.
        super(new BorderLayout());
        this.document = document;
        this.project = project;
        this.fileType = fileType;
        this.viewer = isViewer;
        this.oneLineMode = oneLineMode;
    }

    public Document getDocument() { return document; }
    public Project getProject() { return project; }
    public FileType getFileType() { return fileType; }
    public Editor getEditor() { return null; }
    public CaretModel getCaretModel() { return getEditor().getCaretModel(); }
    public JComponent getComponent() { return this; }
    public JComponent getFocusTarget() { return this; }
    /**
     * This always gives null here, with no data looked up.
     */
    public Object getData(String dataId) { return null; }

    public String getText() { return document.getText(); }
    public void setText(String text) { document.setText(text == null ? "" : text); }
    /**
     * This does nothing here, while the platform field moves its editor's caret to the offset.
     */
    public void setCaretPosition(int position) { }
    public boolean isViewer() { return viewer; }
    public void setViewer(boolean viewer) { this.viewer = viewer; }
    public boolean isOneLineMode() { return oneLineMode; }
    public void setOneLineMode(boolean oneLineMode) { this.oneLineMode = oneLineMode; }
    public void addDocumentListener(DocumentListener listener) { document.addDocumentListener(listener); }
    public void removeDocumentListener(DocumentListener listener) { document.removeDocumentListener(listener); }
    public void setPreferredWidth(int width) { this.preferredWidth = width; }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return preferredWidth > 0 ? new Dimension(preferredWidth, size.height) : size;
    }
}
