/*
 * Picks the icon shown for Apex-related files in project views and editor tabs. When a project is
 * given, the virtual file is resolved to PSI under a read action. An Apex source PSI file supplies
 * its own element icon, honouring the requested icon flags. Otherwise the icon is chosen by file
 * type from the shared type instances, and null is returned for other files or when the product is
 * disabled.
 */
package com.raldevo.intellij.apex.fileType;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.ide.FileIconProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFileIconProvider implements FileIconProvider
{
	@Nullable
	public Icon getIcon(@NotNull VirtualFile virtualFile, @Iconable.IconFlags int flags, @Nullable Project project)
	{
		if (LicenseValidator.isProductDisabled())
		{
			return null;
		}

		// Without a project no PSI lookup is possible, so psiFile stays null and only the virtual
		// file's type is used below.
		PsiFile psiFile = project != null ? ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(virtualFile)) : null;
		if (psiFile instanceof ApexSourceFile)
		{
			return ((ApexSourceFile) psiFile).getElementIcon(flags);
		}
		else
		{
			// The PSI file's type is preferred when PSI exists; otherwise the virtual file's
			// registered type decides.
			FileType fileType = psiFile != null && psiFile.getFileType() != null ? psiFile.getFileType() : virtualFile.getFileType();
			if (fileType instanceof ApexClassFileType)
			{
				return ApexClassFileType.INSTANCE.getIcon();
			}
			else if (fileType instanceof ApexTriggerFileType)
			{
				return ApexTriggerFileType.INSTANCE.getIcon();
			}
			else if (fileType instanceof AnonymousApexFileType)
			{
				return AnonymousApexFileType.INSTANCE.getIcon();
			}
			else if (fileType instanceof SoqlQueryFileType)
			{
				return SoqlQueryFileType.INSTANCE.getIcon();
			}
			else
			{
				return null; // will use the default icon behavior
			}
		}
	}
}
