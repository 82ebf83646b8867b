// Stand-in for the IntelliJ Platform: low-level PSI helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class PsiUtilCore {
    private PsiUtilCore() {}

    public static com.intellij.openapi.vfs.VirtualFile getVirtualFile(PsiElement element) {
        PsiFile file = element == null ? null : element.getContainingFile();
        return file == null ? null : file.getVirtualFile();
    }

    /** The leaf at offset, or the file itself when there is none. */
    public static PsiElement getElementAtOffset(PsiFile file, int offset) {
        PsiElement element = file.findElementAt(offset);
        return element == null && offset > 0 ? file.findElementAt(offset - 1) : element == null ? file : element;
    }
}
