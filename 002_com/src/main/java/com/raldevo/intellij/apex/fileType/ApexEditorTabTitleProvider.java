/*
 * Supplies editor tab titles for Apex source files and for their companion metadata XML files,
 * using the metadata name found from local files only. Returning null leaves the platform's own
 * title in place, which happens when the product is disabled or the file is neither kind.
 */
package com.raldevo.intellij.apex.fileType;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.intellij.openapi.fileEditor.impl.EditorTabTitleProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexEditorTabTitleProvider implements EditorTabTitleProvider
{
	@Nullable
	@Override
	public String getEditorTabTitle(@NotNull Project project, @NotNull VirtualFile virtualFile)
	{
		if (LicenseValidator.isProductDisabled())
		{
			return null;
		}

		if (ApexSourceFileType.isInstance(virtualFile.getFileType()))
		{
			return IcMetadataUtil.getMetadataNameLocalOnly(project, virtualFile);
		}
		else if (MetaXmlFileType.isSupportingMetaXmlFile(virtualFile))
		{
			// A meta XML file is renamed only when the metadata file it belongs to is an Apex
			// source. Even then, the name lookup is passed the meta XML file itself, not the
			// source file.
			VirtualFile metaFile = MetaXmlFileType.getMetadataFile(virtualFile);
			if (metaFile != null && ApexSourceFileType.isInstance(metaFile.getFileType()))
			{
				return IcMetadataUtil.getMetadataNameLocalOnly(project, virtualFile);
			}
		}

		return null;
	}
}
