// Stand-in for the IntelliJ Platform: the PSI of one file.
package com.intellij.psi;

import com.intellij.lang.FileASTNode;
import com.intellij.openapi.fileTypes.FileType;

public interface PsiFile extends PsiFileSystemItem {
    PsiFile[] EMPTY_ARRAY = new PsiFile[0];

    @Override
    FileASTNode getNode();

    FileViewProvider getViewProvider();

    FileType getFileType();

    @Override
    default PsiFile getContainingFile() { return this; }

    default PsiDirectory getContainingDirectory() { return null; }

    @Override
    default PsiDirectory getParent() { return getContainingDirectory(); }

    default PsiFile getOriginalFile() { return this; }

    /**
     * Always 0 in this stub, unlike IntelliJ, where the stamp grows with each change to the file.
     */
    default long getModificationStamp() { return 0; }

    default PsiFile[] getPsiRoots() { return new PsiFile[]{this}; }

    @Override
    default boolean isDirectory() { return false; }

    default void subtreeChanged() {}
}
