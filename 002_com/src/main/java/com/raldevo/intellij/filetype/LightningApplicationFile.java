/*
 * PSI file for Lightning application sources: it hands its view provider to the shared
 * embedded-markup base and reports the application file type singleton as its type.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class LightningApplicationFile extends EmbeddedMarkupFile {

    public LightningApplicationFile(FileViewProvider viewProvider) {
        super(viewProvider);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return LightningApplicationFileType.INSTANCE;
    }

}
