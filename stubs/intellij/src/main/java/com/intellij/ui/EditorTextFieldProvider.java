// Stand-in for the IntelliJ Platform: an application service making editor text fields for a language with editor customizations.
package com.intellij.ui;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class EditorTextFieldProvider {
    public @NotNull EditorTextField getEditorField(@NotNull Language language, @NotNull Project project, @NotNull Iterable<? extends EditorCustomization> features) {
        LanguageFileType fileType = language.getAssociatedFileType();
        return new EditorTextField("", project, fileType);
    }
}
