// Stand-in for the IntelliJ Platform: a split editor showing a text editor beside a preview.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class TextEditorWithPreview extends UserDataHolderBase implements FileEditor {
    public enum Layout { SHOW_EDITOR, SHOW_EDITOR_AND_PREVIEW }

    private final TextEditor editor;
    private final FileEditor preview;
    private final Layout layout;
    private JComponent component;

    /**
     * The name is ignored and the layout stays fixed; the platform's split editor lets the user
     * switch layouts from a toolbar.
     */
    public TextEditorWithPreview(TextEditor editor, FileEditor preview, String name, Layout defaultLayout) {
        this.editor = editor;
        this.preview = preview;
        this.layout = defaultLayout;
    }

    public FileEditor getPreviewEditor() { return preview; }

    public Layout getLayout() { return layout; }

    /** The actions of the toolbar above the split editor. */
    protected ActionGroup createViewActionGroup() { return new DefaultActionGroup(); }

    @Override
    public JComponent getComponent() {
        if (component == null) {
            component = layout == Layout.SHOW_EDITOR ? editor.getComponent()
                    : new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editor.getComponent(), preview.getComponent());
        }
        return component;
    }

    @Override
    public VirtualFile getFile() { return editor.getFile(); }

    @Override
    public void dispose() {
        editor.dispose();
        preview.dispose();
    }
}
