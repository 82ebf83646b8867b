// Stand-in for the IntelliJ Platform: the copyright updater of XML files.
package com.maddyhome.idea.copyright.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.maddyhome.idea.copyright.CopyrightProfile;

public class UpdateXmlCopyrightsProvider extends UpdateCopyrightsProvider {
    @Override
    public UpdateCopyright createInstance(Project project, Module module, VirtualFile file, FileType base, CopyrightProfile options) {
        return new UpdateXmlFileCopyright(project, module, file, options);
    }

    /**
     * scanFile is empty in this stub, so prepare finds nothing to update.
     */
    public static class UpdateXmlFileCopyright extends UpdatePsiFileCopyright {
        private final Project project;
        private final VirtualFile root;

        public UpdateXmlFileCopyright(Project project, Module module, VirtualFile root, CopyrightProfile options) {
            super(project, module, root, options);
            this.project = project;
            this.root = root;
        }

        protected PsiFile getFile() { return PsiManager.getInstance(project).findFile(root); }

        @Override
        protected void scanFile() {}
    }
}
