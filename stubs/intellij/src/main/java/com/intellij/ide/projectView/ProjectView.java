// Stand-in for the IntelliJ Platform: the project tree view (no window here).
package com.intellij.ide.projectView;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class ProjectView {
    private static final ProjectView INSTANCE = new ProjectView();

    public static ProjectView getInstance(Project project) { return INSTANCE; }

    public void refresh() {}

    public void select(Object element, com.intellij.openapi.vfs.VirtualFile file, boolean requestFocus) {}

    public void selectPsiElement(PsiElement element, boolean requestFocus) {}
}
