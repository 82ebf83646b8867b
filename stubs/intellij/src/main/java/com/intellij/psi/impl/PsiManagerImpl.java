// Stand-in for the IntelliJ Platform: the PsiManager of a project; keeps one view provider per file.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.impl.file.PsiDirectoryImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PsiManagerImpl extends PsiManagerEx {
    private final Project project;
    private final Map<VirtualFile, FileViewProvider> viewProviders = new ConcurrentHashMap<>();

    public PsiManagerImpl(Project project) { this.project = project; }

    @Override public Project getProject() { return project; }

    @Override
    public FileViewProvider findViewProvider(VirtualFile file) {
        if (file == null || file.isDirectory() || !file.isValid()) return null;
        return viewProviders.computeIfAbsent(file, f -> new SingleRootFileViewProvider(this, f, true));
    }

    @Override
    public PsiFile findFile(VirtualFile file) {
        FileViewProvider provider = findViewProvider(file);
        return provider == null ? null : provider.getPsi(provider.getBaseLanguage());
    }

    @Override
    public PsiDirectory findDirectory(VirtualFile file) {
        // Builds a new directory PSI on each call, where the platform caches one per directory;
        // equality here goes by the virtual file.
        return file != null && file.isDirectory() && file.isValid() ? new PsiDirectoryImpl(this, file) : null;
    }

    public void dropPsiCaches() { viewProviders.clear(); }
}
