/*
 * Supplies the SVG content file of a Lightning bundle directory to the shared editor-provider base
 * class, returning null when absent; no bundle-type check is made, so whatever directory is passed
 * in gets searched.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningSvgFileEditorProvider extends AbstractLightningFileEditorProvider {

    @Override
    @Nullable
    protected VirtualFile getBundleFile(@NotNull Project project,
                                        @NotNull VirtualFile bundleDirectory) {
        return LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.SVG);
    }
}
