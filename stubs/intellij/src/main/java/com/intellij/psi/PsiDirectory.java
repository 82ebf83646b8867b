// Stand-in for the IntelliJ Platform: the PSI of a directory.
package com.intellij.psi;

public interface PsiDirectory extends PsiFileSystemItem {
    PsiDirectory[] EMPTY_ARRAY = new PsiDirectory[0];

    PsiDirectory getParentDirectory();

    PsiDirectory[] getSubdirectories();

    PsiFile[] getFiles();

    PsiDirectory findSubdirectory(String name);

    PsiFile findFile(String name);

    /**
     * Unlike the platform, invalid or existing names are not checked before creating.
     */
    default PsiDirectory createSubdirectory(String name) {
        try {
            return getManager().findDirectory(getVirtualFile().createChildDirectory(this, name));
        } catch (java.io.IOException e) {
            throw new com.intellij.util.IncorrectOperationException(e.getMessage(), e);
        }
    }

    @Override
    default PsiDirectory getParent() { return getParentDirectory(); }

    @Override
    default boolean isDirectory() { return true; }
}
