/*
 * PSI file for Aura application markup, built on EmbeddedMarkupFile with the given view provider;
 * it only pins the reported file type to the shared AuraApplicationFileType.INSTANCE.
 */
package com.raldevo.intellij.aura.fileType;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the PSI file for application files ({@code *.app})
 */
public class AuraApplicationFile extends EmbeddedMarkupFile
{

	public AuraApplicationFile(FileViewProvider provider)
	{
		super(provider);
	}

	@NotNull
	@Override
	public FileType getFileType()
	{
		return AuraApplicationFileType.INSTANCE;
	}

}
