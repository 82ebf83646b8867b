/*
 * Declares the file type for anonymous Apex scripts, files with the apex extension, together with
 * its display name and icon. The static isInstance check lets other code test a virtual file by
 * its extension without resolving its PSI.
 */
package com.raldevo.intellij.apex.fileType;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnonymousApexFileType extends ApexSourceFileType
{
	public static final AnonymousApexFileType INSTANCE = new AnonymousApexFileType();

	/**
	 * The icon is loaded from the plugin resources once, when the class is initialised, and is
	 * shared by every call to getIcon.
	 */
	private static final Icon ICON = IconManager.getInstance().getIcon("/images/anonymousApex.svg", AnonymousApexFileType.class);

	public static final String DEFAULT_EXTENSION = "apex";
	public static final String DOT_DEFAULT_EXTENSION = '.' + DEFAULT_EXTENSION;

	@NotNull
	@Override
	@Nls
	public String getDisplayName()
	{
		return "Anonymous Apex file";
	}

	@NotNull
	@Override
	public String getDescription()
	{
		return getDisplayName();
	}

	@Nullable
	@Override
	public Icon getIcon()
	{
		return ICON;
	}

	@NotNull
	@Override
	public String getDefaultExtension()
	{
		return DEFAULT_EXTENSION;
	}

	public static boolean isInstance(@Nullable VirtualFile file)
	{
		// Directories are rejected even if their name ends in the extension; the extension test
		// ignores case, so "Script.APEX" matches as well as "Script.apex".
		return file != null && !file.isDirectory() && StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension());
	}
}
