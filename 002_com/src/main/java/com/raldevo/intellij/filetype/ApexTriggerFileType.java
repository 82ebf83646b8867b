/*
 * Registers the single trigger file type with its description, icon and default extension. The
 * static isInstance helpers first check the registered type. If that fails, they fall back to a
 * case-insensitive "trigger" extension match, so a file opened under another type still counts as
 * a trigger.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTriggerFileType extends ApexSourceFileType {
	public static final ApexTriggerFileType INSTANCE = new ApexTriggerFileType();
	public static final String DEFAULT_EXTENSION = "trigger";
	public static final String DOT_DEFAULT_EXTENSION = ".trigger";
	public static final String TRIGGERS_DIRECTORY_NAME = "triggers";

	@NotNull
	public String getDescription() {
		return "Apex trigger file";
	}

	@Nullable
	public Icon getIcon() {
		return RaldeVoIcons.APEX_TRIGGER_ICON;
	}

	@NotNull
	public String getDefaultExtension() {
		return "trigger";
	}

	/**
	 * Null gives false; a file named "Foo.TRIGGER" under a plain-text type still gives true
	 * through the extension check.
	 */
	public static boolean isInstance(@Nullable PsiFile psiFile) {
		if (psiFile == null) {
			return false;
		}
		FileType fileType = psiFile.getFileType();
		if (isInstance(fileType)) {
			return true;
		}
		return StringUtil.equalsIgnoreCase("trigger", FileUtilRt.getExtension(psiFile.getName()));
	}

	/**
	 * Same rule as the PsiFile overload, but reads the extension straight from the VirtualFile
	 * instead of parsing the name.
	 */
	public static boolean isInstance(@Nullable VirtualFile vf) {
		if (vf == null) {
			return false;
		}
		FileType fileType = vf.getFileType();
		if (isInstance(fileType)) {
			return true;
		}
		return StringUtil.equalsIgnoreCase("trigger", vf.getExtension());
	}

	public static boolean isInstance(@Nullable FileType fileType) {
		// A null file type fails the instanceof test and yields false.
		return fileType instanceof ApexTriggerFileType;
	}
}
