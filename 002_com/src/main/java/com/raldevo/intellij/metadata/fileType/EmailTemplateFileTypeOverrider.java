/*
 * Lets the IDE override the file type of *.email files: the constructor hands
 * EmailTemplateFileTypeDetector's extension check to the base class, and the override returns the
 * type the detector picks from the template's metadata.
 */
package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.common.fileType.AbstractRaldeVoFileTypeOverrider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmailTemplateFileTypeOverrider extends AbstractRaldeVoFileTypeOverrider {
	
	public EmailTemplateFileTypeOverrider() {
		super(EmailTemplateFileTypeDetector::isInstance);
	}
	
	@Override
	public @Nullable FileType getOverriddenFileType(@NotNull VirtualFile virtualFile) {
		return EmailTemplateFileTypeDetector.getFileType(virtualFile);
	}
}
