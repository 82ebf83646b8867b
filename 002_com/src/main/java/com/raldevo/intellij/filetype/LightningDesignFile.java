/*
 * PSI file for Lightning design sources, built on the embedded-markup base and typed as the design
 * file type singleton.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class LightningDesignFile extends EmbeddedMarkupFile {

    public LightningDesignFile(FileViewProvider viewProvider) {
        super(viewProvider);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return LightningDesignFileType.INSTANCE;
    }
}
