// Stand-in for the IntelliJ Platform: a PSI file or directory.
package com.intellij.psi;

import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFileSystemItem extends PsiNamedElement, NavigationItem {
    VirtualFile getVirtualFile();

    boolean isDirectory();

    default PsiFileSystemItem getParent() { return null; }
}
