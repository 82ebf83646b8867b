/*
 * PSI file for Visualforce pages, built from a view provider like any embedded-markup file and
 * always reporting the page file type singleton.
 */
package com.raldevo.intellij.filetype;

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
