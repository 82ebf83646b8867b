// Stand-in for the IntelliJ Platform: a request to open a file in a browser.
package com.intellij.ide.browsers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public abstract class OpenInBrowserRequest {
    private final PsiFile file;

    public OpenInBrowserRequest(PsiFile file) { this.file = file; }

    public PsiFile getFile() { return file; }

    public abstract PsiElement getElement();

    public Project getProject() { return file.getProject(); }

    public VirtualFile getVirtualFile() { return file.getVirtualFile(); }
}
