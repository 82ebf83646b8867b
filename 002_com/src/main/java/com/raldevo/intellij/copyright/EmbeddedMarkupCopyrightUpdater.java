package com.raldevo.intellij.copyright;

import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.maddyhome.idea.copyright.CopyrightProfile;
import com.maddyhome.idea.copyright.psi.UpdateCopyright;
import com.maddyhome.idea.copyright.psi.UpdateCopyrightsProvider;
import com.maddyhome.idea.copyright.psi.UpdateXmlCopyrightsProvider;

public class EmbeddedMarkupCopyrightUpdater extends UpdateCopyrightsProvider {

    @Override
    public UpdateCopyright createInstance(Project project, Module module, VirtualFile file, FileType base, CopyrightProfile options) {
        return new UpdateEmbeddedMarkupCopyright(project, module, file, options);
    }

    private static class UpdateEmbeddedMarkupCopyright extends UpdateXmlCopyrightsProvider.UpdateXmlFileCopyright {


        private UpdateEmbeddedMarkupCopyright(Project project, Module module, VirtualFile file, CopyrightProfile options) {
            super(project, module, file, options);
        }

        @Override
        protected PsiFile getFile() {
            // Replaces the file the inherited XML updater receives from getFile with the HTML file
            // obtained through EmbeddedMarkupUtil, leaving the rest of the XML update logic
            // unchanged.
            return EmbeddedMarkupUtil.getHtmlFile(super.getFile());
        }
    }
}
