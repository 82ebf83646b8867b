/*
 * Factory that creates the combined markup/HTML view provider for each file it is called for. It
 * ignores the language argument and passes the boolean on as the physical flag.
 */
package com.raldevo.intellij.embeddedMarkup.fileType;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupFileViewProviderFactory implements FileViewProviderFactory {
    @NotNull
    @Override
    public FileViewProvider createFileViewProvider(@NotNull VirtualFile virtualFile,
                                                   Language language,
                                                   @NotNull PsiManager psiManager,
                                                   boolean b) {
        return new EmbeddedMarkupFileViewProvider(psiManager, virtualFile, b);
    }
}
