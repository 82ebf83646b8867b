// Stand-in for the IntelliJ Platform: updates the copyright notice in a PSI file.
package com.maddyhome.idea.copyright.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.maddyhome.idea.copyright.CopyrightProfile;

public abstract class UpdatePsiFileCopyright implements UpdateCopyright {
    protected UpdatePsiFileCopyright(Project project, Module module, VirtualFile root, CopyrightProfile options) {}

    protected abstract void scanFile();

    @Override
    public void prepare() { scanFile(); }

    @Override
    public void complete() {}
}
