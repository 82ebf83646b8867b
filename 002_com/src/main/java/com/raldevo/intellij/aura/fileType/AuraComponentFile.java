/*
 * PSI file for Aura components: it passes the view provider to EmbeddedMarkupComponentFile along
 * with the aura:component and aura:attribute tag names, and reports AuraComponentFileType.INSTANCE
 * as its type.
 */
package com.raldevo.intellij.aura.fileType;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupComponentFile;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the PSI file for cmp files ({@code *.cmp})
 */
public class AuraComponentFile extends EmbeddedMarkupComponentFile
{
	public AuraComponentFile(FileViewProvider provider)
	{
		super(provider, "aura:component", "aura:attribute");
	}

	@NotNull
	@Override
	public FileType getFileType()
	{
		return AuraComponentFileType.INSTANCE;
	}

}
