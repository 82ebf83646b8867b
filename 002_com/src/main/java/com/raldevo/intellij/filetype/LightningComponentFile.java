/*
 * PSI file for Lightning component sources, built on the component variant of the embedded-markup
 * base, which gets the strings aura:component and aura:attribute along with the view provider.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class LightningComponentFile extends EmbeddedMarkupComponentFile {

    public LightningComponentFile(FileViewProvider viewProvider) {
        super(viewProvider, "aura:component", "aura:attribute");
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return LightningComponentFileType.INSTANCE;
    }
}
