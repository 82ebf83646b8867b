// Stand-in for the IntelliJ Platform: creates the view provider of a language's files.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileViewProviderFactory {
    FileViewProvider createFileViewProvider(VirtualFile file, Language language, PsiManager manager, boolean eventSystemEnabled);
}
