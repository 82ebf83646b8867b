/*
 * Supplies the markup file of a bundle directory to the shared Lightning file editor provider when
 * the directory is an LWC bundle.
 */
package com.raldevo.intellij.lwc.editor.fileEditorProvider;

import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.editor.fileEditorProvider.AbstractLightningFileEditorProvider;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentHtmlFileEditorProvider extends AbstractLightningFileEditorProvider
{
    @Nullable
    @Override
    protected VirtualFile getBundleFile(@NotNull Project project, @NotNull VirtualFile bundleDirectory)
    {
        // Unlike the style, script and SVG variants, the markup file comes from the project-aware
        // markup lookup rather than a content type; non-LWC directories get null.
        return LightningBundleUtil.getLightningBundleType(project, bundleDirectory) == LightningBundleType.LWC ? LightningBundleUtil.getLightningBundleMarkupFile(project, bundleDirectory) : null;
    }
}
