/*
 * Supplies the stylesheet of a Lightning bundle directory to the shared editor-provider base
 * class, choosing which content-type enum to search from the bundle type that the utility reports
 * for the project and directory.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.filetype.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningStyleFileEditorProvider extends AbstractLightningFileEditorProvider {

    @Override
    @Nullable
    protected VirtualFile getBundleFile(@NotNull Project project,
                                        @NotNull VirtualFile bundleDirectory) {
        LightningBundleType bundleType;
        // The type is resolved once and reused by the else-if: AURA searches the Aura style
        // content type, LWC the web component one, and any other value, null included, returns
        // null without searching.
        if ((bundleType = LightningBundleUtil.getLightningBundleType(
                project,
                bundleDirectory)) == LightningBundleType.AURA) {
            return LightningBundleUtil.getLightningBundleContentFile(bundleDirectory,
                    LightningBundleContentType.STYLE);
        } else if (bundleType == LightningBundleType.LWC) {
            return LightningBundleUtil.getLightningBundleContentFile(
                    bundleDirectory,
                    LightningWebComponentBundleContentType.STYLE);
        } else {
            return null;
        }
    }
}
