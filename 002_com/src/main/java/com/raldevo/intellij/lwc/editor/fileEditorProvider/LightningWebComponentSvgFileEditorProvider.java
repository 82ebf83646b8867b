/*
 * Supplies the SVG file of an LWC bundle directory to the SVG variant of the abstract Lightning
 * provider, returning nothing for other bundle types.
 */
package com.raldevo.intellij.lwc.editor.fileEditorProvider;

import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.editor.fileEditorProvider.AbstractLightningSvgFileEditorProvider;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentSvgFileEditorProvider extends AbstractLightningSvgFileEditorProvider
{
    @Nullable
    @Override
    protected VirtualFile getBundleFile(@NotNull Project project, @NotNull VirtualFile bundleDirectory)
    {
        // The same LWC type gate as the style and script providers applies; only the base class
        // and the SVG content type differ.
        return LightningBundleUtil.getLightningBundleType(project, bundleDirectory) == LightningBundleType.LWC ? LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningWebComponentBundleContentType.SVG) : null;
    }
}
