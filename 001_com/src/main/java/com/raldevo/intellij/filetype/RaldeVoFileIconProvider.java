/*
 * Picks icons for Apex-related files, preferring a per-file icon from the PSI and otherwise
 * mapping the file type to a fixed icon.
 */
package com.raldevo.intellij.filetype;

import com.intellij.ide.FileIconProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoFileIconProvider implements FileIconProvider {
  @Nullable
  public Icon getIcon(@NotNull VirtualFile virtualFile, int flags, Project project) {
    // Without a project no PSI lookup is done, and the file type comes from the virtual file
    // alone.
    PsiFile psiFile = null;
    if (project != null)
      psiFile = PsiManager.getInstance(project).findFile(virtualFile); 
    // An ApexSourceFile supplies its own element icon, which takes precedence over the type-based
    // icons below.
    if (psiFile instanceof ApexSourceFile) {
      ApexSourceFile apexSourceFile = (ApexSourceFile)psiFile;
      return apexSourceFile.getElementIcon();
    } 
    // The PSI file's type is preferred, and the virtual file's type is used when no PSI file was
    // found.
    FileType fileType = (psiFile == null || psiFile.getFileType() == null) ? virtualFile.getFileType() : psiFile.getFileType();
    if (fileType instanceof ApexClassFileType)
      return ApexClassFileType.INSTANCE.getIcon(); 
    if (fileType instanceof ApexTriggerFileType)
      return ApexTriggerFileType.INSTANCE.getIcon(); 
    if (fileType instanceof AnonymousApexFileType)
      return AnonymousApexFileType.INSTANCE.getIcon(); 
    if (fileType instanceof SoqlQueryFileType)
      return SoqlQueryFileType.INSTANCE.getIcon(); 
    // Returning null leaves the choice of icon to other providers or the platform default.
    return null;
  }
}
