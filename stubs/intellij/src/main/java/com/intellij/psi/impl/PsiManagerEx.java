// Stand-in for the IntelliJ Platform: the PsiManager with access to its file manager.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.file.impl.FileManager;

public abstract class PsiManagerEx extends PsiManager {
    public static PsiManagerEx getInstanceEx(Project project) { return (PsiManagerEx) getInstance(project); }

    public FileManager getFileManager() { return new FileManager(this); }
}
