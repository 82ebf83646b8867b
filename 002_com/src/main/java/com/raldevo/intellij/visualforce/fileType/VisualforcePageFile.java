/*
 * PSI file for Visualforce pages that builds on EmbeddedMarkupFile and reports
 * VisualforcePageFileType as its file type.
 */
package com.raldevo.intellij.visualforce.fileType;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class VisualforcePageFile extends EmbeddedMarkupFile {

    public VisualforcePageFile(FileViewProvider viewProvider) {
        super(viewProvider);
    }

    @Override
    public @NotNull FileType getFileType() {
        return VisualforcePageFileType.INSTANCE;
    }

}
