/*
 * Supplies the inherited Lightning editor provider with the design file of a bundle directory,
 * which the bundle utility finds by the DESIGN content type; the result may be null.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * File editor provider for the Lightning bundle design file.
 */
public class LightningDesignFileEditorProvider extends AbstractLightningFileEditorProvider {
	
	@Override
	@Nullable
	protected VirtualFile getBundleFile(final @NotNull VirtualFile bundleDirectory) {
		return LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.DESIGN);
	}
}
