/*
 * Editor text field that applies EditorTextFieldUtil.configureEditor to itself right after it is
 * constructed.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;

/**
 * EditorTextField that follows the application's editor settings from the start (see
 * EditorTextFieldUtil.configureEditor).
 */
public class ConfiguredEditorTextField extends EditorTextField {

    public ConfiguredEditorTextField(Document document, Project project, FileType fileType, boolean isViewer, boolean oneLineMode) {
        super(document, project, fileType, isViewer, oneLineMode);
        // This must follow the super call, so configuration sees a fully built EditorTextField.
        EditorTextFieldUtil.configureEditor(this);
    }

}
