/*
 * Picks the style file of a bundle directory for the shared Lightning file editor provider, but
 * only when that directory is judged to be an LWC bundle.
 */
package com.raldevo.intellij.lwc.editor.fileEditorProvider;

import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.editor.fileEditorProvider.AbstractLightningFileEditorProvider;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentCssFileEditorProvider extends AbstractLightningFileEditorProvider
{
    @Nullable
    @Override
    protected VirtualFile getBundleFile(@NotNull Project project, @NotNull VirtualFile bundleDirectory)
    {
        // The bundle type is checked first, so directories of any other type get null without a
        // content-file lookup.
        return LightningBundleUtil.getLightningBundleType(project, bundleDirectory) == LightningBundleType.LWC ? LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningWebComponentBundleContentType.STYLE) : null;
    }
}
