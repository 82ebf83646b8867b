/*
 * Lists the kinds of file an Aura bundle directory can hold. Each kind has a display name, an
 * extension, a name suffix, and the top-level bundle file types it may belong to. forFile finds a
 * file's kind by matching its name against bundle name plus suffix plus extension. supports checks
 * whether a bundle directory contains a file of one of the allowed top-level types.
 */
package com.raldevo.intellij.aura.fileType;

import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum AuraBundleContentType
{
	/**
	 * Kinds with an empty suffix are named after the bundle alone; for example, bundle myCmp holds
	 * myCmp.cmp.
	 */
	APPLICATION("Application", "app", "", AuraApplicationFileType.INSTANCE),
	COMPONENT("Component", "cmp", "", AuraComponentFileType.INSTANCE),
	EVENT("Event", "evt", "", AuraEventFileType.INSTANCE),
	INTERFACE("Interface", "intf", "", AuraInterfaceFileType.INSTANCE),
	TOKENS("Tokens", "tokens", "", AuraTokensFileType.INSTANCE),
	/**
	 * The three script kinds share the js extension and differ only by suffix, so bundle myCmp
	 * gives myCmpController.js, myCmpHelper.js and myCmpRenderer.js.
	 */
	CONTROLLER("Controller", "js", "Controller", AuraApplicationFileType.INSTANCE, AuraComponentFileType.INSTANCE),
	HELPER("Helper", "js", "Helper", AuraApplicationFileType.INSTANCE, AuraComponentFileType.INSTANCE),
	RENDERER("Renderer", "js", "Renderer", AuraApplicationFileType.INSTANCE, AuraComponentFileType.INSTANCE),
	STYLE("Style", "css", "", AuraApplicationFileType.INSTANCE, AuraComponentFileType.INSTANCE),
	DOCUMENTATION("Documentation", "auradoc", "", AuraApplicationFileType.INSTANCE, AuraComponentFileType.INSTANCE),
	DESIGN("Design", "design", "", AuraComponentFileType.INSTANCE),
	SVG("SVG", "svg", "", AuraApplicationFileType.INSTANCE, AuraComponentFileType.INSTANCE);

	private final String displayName;
	private final String extension;
	private final String suffix;

	/**
	 * Holds the upper-cased default extensions of the allowed bundle types, such as APP and CMP
	 * for CONTROLLER, so that supports can compare without regard to case.
	 */
	private final Set<String> supportedBundleTypeExtensions = new HashSet<>();

	AuraBundleContentType(@NotNull String displayName, @NotNull String extension, @NotNull String suffix, AuraFileType... supportedBundleTypes)
	{
		this.displayName = displayName;
		this.extension = extension;
		this.suffix = suffix;
		if (supportedBundleTypes != null)
		{
			for (AuraFileType supportedBundleType : supportedBundleTypes)
			{
				String defaultExtension = supportedBundleType.getDefaultExtension();
				if (defaultExtension != null)
				{
					this.supportedBundleTypeExtensions.add(defaultExtension.toUpperCase());
				}
			}
		}
	}

	@NotNull
	public String getDisplayName()
	{
		return displayName;
	}

	@NotNull
	public String getExtension()
	{
		return extension;
	}

	@NotNull
	public String getSuffix()
	{
		return suffix;
	}

	@NotNull
	public FileType getFileType()
	{
		// Looked up by extension in FileTypeManager on each call, independent of the bundle types
		// passed to the constructor.
		return FileTypeManager.getInstance().getFileTypeByExtension(getExtension());
	}

	@NotNull
	public Icon getIcon()
	{
		return getFileType().getIcon();
	}

	/**
	 * Returns true at the first non-directory child whose extension is in the allowed set.
	 * Subdirectories, extensionless files and an empty directory lead to false. For example,
	 * DESIGN accepts a folder holding foo.cmp but not one holding only foo.app.
	 */
	public boolean supports(@NotNull VirtualFile bundleDirectory)
	{
		VirtualFile[] children = bundleDirectory.getChildren();
		if (children != null)
		{
			for (VirtualFile child : children)
			{
				if (!child.isDirectory())
				{
					String extension = child.getExtension();
					if (StringUtil.isNotEmpty(extension) && supportedBundleTypeExtensions.contains(extension.toUpperCase()))
					{
						return true;
					}
				}
			}
		}

		return false;
	}

	@Nullable
	public static AuraBundleContentType forFile(@Nullable Project project, @Nullable VirtualFile file)
	{
		VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, file);
		// Only bundle directories whose path contains /aura/ are matched; any other case returns
		// null.
		if ((bundleDirectory != null) && bundleDirectory.getPath().contains("/aura/"))
		{
			String fileName = file.getName();

			// Kinds are tried in declaration order and the first case-insensitive match wins; in
			// bundle foo, FOOHelper.js matches HELPER and foo.css matches STYLE.
			for (AuraBundleContentType bundleContentType : AuraBundleContentType.values())
			{
				if (StringUtil.equalsIgnoreCase(fileName, bundleDirectory.getName() + bundleContentType.getSuffix() + "." + bundleContentType.getExtension()))
				{
					return bundleContentType;
				}
			}
		}

		return null;
	}
}
