// Stand-in for the IntelliJ Platform: the provider of the plain text editor of a file's document.
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

import javax.swing.JComponent;

public class TextEditorProvider implements FileEditorProvider {
    private static final TextEditorProvider INSTANCE = new TextEditorProvider();

    public static TextEditorProvider getInstance() { return INSTANCE; }

    /**
     * Any file whose text loads is accepted here; the platform also turns away binary files and
     * files too large to load.
     */
    @Override
    public boolean accept(Project project, VirtualFile file) { return !file.isDirectory() && FileDocumentManager.getInstance().getDocument(file) != null; }

    @Override
    public FileEditor createEditor(Project project, VirtualFile file) {
        return new Text(file, EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)));
    }

    @Override
    public String getEditorTypeId() { return "text-editor"; }

    private static final class Text extends UserDataHolderBase implements TextEditor {
        private final VirtualFile file;
        private final Editor editor;

        Text(VirtualFile file, Editor editor) {
            this.file = file;
            this.editor = editor;
        }

        @Override public Editor getEditor() { return editor; }

        @Override public JComponent getComponent() { return editor.getComponent(); }

        @Override public VirtualFile getFile() { return file; }

        /**
         * Navigation is refused and ignored here; the platform's text editor moves its caret to
         * the target.
         */
        @Override public boolean canNavigateTo(Navigatable navigatable) { return false; }

        @Override public void navigateTo(Navigatable navigatable) {}

        @Override public void dispose() { EditorFactory.getInstance().releaseEditor(editor); }
    }
}
