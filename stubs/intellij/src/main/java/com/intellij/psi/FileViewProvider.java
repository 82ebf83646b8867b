// Stand-in for the IntelliJ Platform: the bridge from a virtual file to its PSI files.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;
import java.util.Set;

public interface FileViewProvider {
    PsiManager getManager();

    VirtualFile getVirtualFile();

    CharSequence getContents();

    default com.intellij.openapi.editor.Document getDocument() { return com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(getVirtualFile()); }

    Language getBaseLanguage();

    Set<Language> getLanguages();

    PsiFile getPsi(Language target);

    List<PsiFile> getAllFiles();

    default PsiElement findElementAt(int offset) {
        PsiFile file = getPsi(getBaseLanguage());
        return file == null ? null : file.findElementAt(offset);
    }

    /**
     * Defaults to true in this stub, while the platform leaves it abstract for each provider.
     */
    default boolean isPhysical() { return true; }
}
