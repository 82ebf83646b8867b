/*
 * PSI file for Lightning documentation sources, built on the embedded-markup base and always typed
 * as the auradoc file type singleton.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class LightningAuraDocFile extends EmbeddedMarkupFile {

    public LightningAuraDocFile(FileViewProvider viewProvider) {
        super(viewProvider);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return LightningAuraDocFileType.INSTANCE;
    }
}
