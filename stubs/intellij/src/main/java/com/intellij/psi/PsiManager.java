// Stand-in for the IntelliJ Platform: the per-project entry point to PSI.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class PsiManager extends UserDataHolderBase {
    private static final com.intellij.openapi.util.Key<PsiManager> KEY = com.intellij.openapi.util.Key.create("PsiManager");

    public static PsiManager getInstance(Project project) {
        PsiManager service = project.getService(PsiManager.class);
        if (service != null) return service;
        synchronized (project) {
            PsiManager manager = project.getUserData(KEY);
            if (manager == null) project.putUserData(KEY, manager = new com.intellij.psi.impl.PsiManagerImpl(project));
            return manager;
        }
    }

    public abstract Project getProject();

    public abstract PsiFile findFile(VirtualFile file);

    public abstract PsiDirectory findDirectory(VirtualFile file);

    public abstract FileViewProvider findViewProvider(VirtualFile file);

    public boolean areElementsEquivalent(PsiElement a, PsiElement b) { return a == b || a != null && a.isEquivalentTo(b); }

    /**
     * Always true in this stub, unlike IntelliJ, which checks whether the element's file lies in
     * the project content.
     */
    public boolean isInProject(PsiElement element) { return true; }
}
