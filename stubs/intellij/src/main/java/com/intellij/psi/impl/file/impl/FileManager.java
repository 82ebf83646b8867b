// Stand-in for the IntelliJ Platform: creates and caches view providers of files.
package com.intellij.psi.impl.file.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;

public class FileManager {
    private final PsiManager manager;

    public FileManager(PsiManager manager) { this.manager = manager; }

    public FileViewProvider createFileViewProvider(VirtualFile file, boolean eventSystemEnabled) {
        return new SingleRootFileViewProvider(manager, file, eventSystemEnabled);
    }
}
