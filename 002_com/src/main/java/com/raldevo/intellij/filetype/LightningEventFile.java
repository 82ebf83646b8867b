/*
 * Binds a PSI file built from a FileViewProvider to the single LightningEventFileType instance, so
 * the IDE reports each such file as that type; the constructor hands the provider straight to
 * EmbeddedMarkupFile.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class LightningEventFile extends EmbeddedMarkupFile {
    /**
     * Constructor.
     *
     * @param viewProvider view provider
     */
    public LightningEventFile(FileViewProvider viewProvider) {
        super(viewProvider);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        FileType ret = LightningEventFileType.INSTANCE;
        if (ret == null)
            $$$reportNull$$$0(0);
        return ret;
    }

    /**
     * Throws IllegalStateException naming getFileType; the index argument is not used.
     */
    private static void $$$reportNull$$$0(int index) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/filetype/LightningEventFile", "getFileType"));
    }
}
