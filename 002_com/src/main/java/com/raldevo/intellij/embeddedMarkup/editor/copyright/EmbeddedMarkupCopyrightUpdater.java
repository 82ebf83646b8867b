package com.raldevo.intellij.embeddedMarkup.editor.copyright;

import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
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
    public UpdateCopyright createInstance(Project project, Module module, VirtualFile file,
                                          FileType base, CopyrightProfile profile) {
        return new UpdateEmbeddedMarkupCopyright(project, module, file, profile);
    }

    static class UpdateEmbeddedMarkupCopyright extends UpdateXmlCopyrightsProvider.UpdateXmlFileCopyright {
        UpdateEmbeddedMarkupCopyright(Project project, Module module, VirtualFile file, CopyrightProfile info) {
            super(project, module, file, info);
        }

        protected PsiFile getFile() {
            PsiFile file = super.getFile();

            return EmbeddedMarkupUtil.getHtmlFile(file);
        }
    }
}
