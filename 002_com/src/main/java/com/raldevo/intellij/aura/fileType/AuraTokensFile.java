/*
 * PSI file for Aura tokens files, an EmbeddedMarkupFile over the given view provider whose only
 * change is to report the AuraTokensFileType singleton as its type.
 */
package com.raldevo.intellij.aura.fileType;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class AuraTokensFile extends EmbeddedMarkupFile {
    public AuraTokensFile(FileViewProvider viewProvider) {
        super(viewProvider);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return AuraTokensFileType.INSTANCE;
    }
}
