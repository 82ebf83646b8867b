/*
 * PSI file for Aura design files built on EmbeddedMarkupFile with the given view provider; it only
 * changes the reported type to the shared AuraDesignFileType.INSTANCE.
 */
package com.raldevo.intellij.aura.fileType;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the PSI file for design files ({@code *.design})
 */
public class AuraDesignFile extends EmbeddedMarkupFile
{
	public AuraDesignFile(FileViewProvider provider)
	{
		super(provider);
	}

	@NotNull
	@Override
	public FileType getFileType()
	{
		return AuraDesignFileType.INSTANCE;
	}

}
