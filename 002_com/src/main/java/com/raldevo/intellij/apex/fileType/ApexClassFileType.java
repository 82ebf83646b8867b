/*
 * Declares the file type for Apex classes, files with the cls extension, with its name,
 * description and icon. Its two isInstance helpers decide whether a PSI file or a virtual file is
 * an Apex class. They trust the registered file type first and fall back to a case-insensitive
 * extension test.
 */
package com.raldevo.intellij.apex.fileType;

import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassFileType extends ApexSourceFileType
{
	public static final ApexClassFileType INSTANCE = new ApexClassFileType();

	public static final String DEFAULT_EXTENSION = "cls";
	public static final String DOT_DEFAULT_EXTENSION = '.' + DEFAULT_EXTENSION;

	public static final String CLASSES_DIRECTORY_NAME = "classes";

	@NotNull
	@Nls
	public String getDisplayName()
	{
		return "Apex class file";
	}

	@NotNull
	@Override
	public String getDescription()
	{
		return getDisplayName();
	}

	@Nullable
	public Icon getIcon()
	{
		return AllIcons.Nodes.Class;
	}

	@NotNull
	@Override
	public String getDefaultExtension()
	{
		return DEFAULT_EXTENSION;
	}

	/**
	 * A null file is never an instance. A file registered as an Apex class type is accepted
	 * whatever its name, and otherwise a name such as "Foo.CLS" is accepted by extension.
	 */
	public static boolean isInstance(@Nullable PsiFile file)
	{
		if (file == null)
		{
			return false;
		}
		else if (file.getFileType() instanceof ApexClassFileType)
		{
			return true;
		}
		else
		{
			return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, FileUtilRt.getExtension(file.getName()));
		}
	}

	public static boolean isInstance(@Nullable VirtualFile file)
	{
		if (file == null || file.isDirectory())
		{
			return false;
		}

		// The owning project is needed to reach PSI. With no project, or when PSI lookup returns
		// nothing, the decision falls to the extension test below.
		Project project = IcFileUtil.findProjectForFile(file);
		if (project != null)
		{
			// PSI lookup must run inside a read action, because callers may be on any thread.
			PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(file));

			if (psiFile != null)
			{
				return isInstance(psiFile);
			}
		}

		return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension());
	}
}
