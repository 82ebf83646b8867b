// Stand-in for the IntelliJ Platform: updates the copyright notice of any commented file.
package com.maddyhome.idea.copyright.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.maddyhome.idea.copyright.CopyrightProfile;

public class UpdateAnyFileCopyright extends UpdatePsiFileCopyright {
    public UpdateAnyFileCopyright(Project project, Module module, VirtualFile root, CopyrightProfile options) {
        super(project, module, root, options);
    }

    @Override
    protected void scanFile() {}
}
