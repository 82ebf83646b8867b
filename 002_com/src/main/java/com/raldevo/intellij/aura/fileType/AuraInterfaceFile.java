/*
 * PSI file for Aura interface files: it builds an EmbeddedMarkupFile on the given view provider
 * and only overrides the reported type, which is always the AuraInterfaceFileType singleton.
 */
package com.raldevo.intellij.aura.fileType;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class AuraInterfaceFile extends EmbeddedMarkupFile {
    public AuraInterfaceFile(FileViewProvider viewProvider) {
        super(viewProvider);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return AuraInterfaceFileType.INSTANCE;
    }
}
