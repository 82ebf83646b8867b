package com.raldevo.intellij.apex.editor.copyright;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.maddyhome.idea.copyright.CopyrightProfile;
import com.maddyhome.idea.copyright.psi.UpdateAnyFileCopyright;
import com.maddyhome.idea.copyright.psi.UpdateCopyright;
import com.maddyhome.idea.copyright.psi.UpdateCopyrightsProvider;

/**
 * Every file goes through the generic any-file updater. The base file type argument is accepted
 * but not used.
 */
public class ApexCopyrightUpdater extends UpdateCopyrightsProvider {
  public UpdateCopyright createInstance(Project project, com.intellij.openapi.module.Module module, VirtualFile file, FileType base, CopyrightProfile profile) {
    return new UpdateAnyFileCopyright(project, module, file, profile);
  }
}
