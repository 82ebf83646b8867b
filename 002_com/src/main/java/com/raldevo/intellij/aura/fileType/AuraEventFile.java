/*
 * PSI file for Aura event files, built on EmbeddedMarkupFile from the given view provider; the
 * only override reports the AuraEventFileType singleton as its type.
 */
package com.raldevo.intellij.aura.fileType;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class AuraEventFile extends EmbeddedMarkupFile {
    public AuraEventFile(FileViewProvider viewProvider) {
        super(viewProvider);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return AuraEventFileType.INSTANCE;
    }
}
