/*
 * Lets the platform build an EmbeddedMarkupFileViewProvider for each file. The language argument
 * is ignored because the provider picks both of its languages itself.
 */
package com.raldevo.intellij.filetype;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupFileViewProviderFactory implements FileViewProviderFactory {
    public EmbeddedMarkupFileViewProviderFactory() {
    }

    @NotNull
    public FileViewProvider createFileViewProvider(@NotNull VirtualFile virtualFile, Language language, @NotNull PsiManager psiManager, boolean eventSystemEnabled) {
        return new EmbeddedMarkupFileViewProvider(psiManager, virtualFile, eventSystemEnabled);
    }
}
