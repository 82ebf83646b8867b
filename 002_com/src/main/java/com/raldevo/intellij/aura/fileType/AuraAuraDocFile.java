/*
 * PSI file for Aura documentation built on EmbeddedMarkupFile with the given view provider; its
 * only change is reporting the shared AuraAuraDocFileType.INSTANCE as its type.
 */
package com.raldevo.intellij.aura.fileType;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the PSI file for documentation files ({@code *.auradoc})
 */
public class AuraAuraDocFile extends EmbeddedMarkupFile
{
	public AuraAuraDocFile(FileViewProvider provider)
	{
		super(provider);
	}

	@NotNull
	@Override
	public FileType getFileType()
	{
		return AuraAuraDocFileType.INSTANCE;
	}

}
