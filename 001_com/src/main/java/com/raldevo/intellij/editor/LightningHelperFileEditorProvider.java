/*
 * Supplies the helper content file of a Lightning bundle directory to the shared editor-provider
 * base class, but only for bundles that the utility classifies as Aura.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningHelperFileEditorProvider extends AbstractLightningFileEditorProvider {

    @Override
    @Nullable
    protected VirtualFile getBundleFile(@NotNull Project project,
                                        @NotNull VirtualFile bundleDirectory) {
        LightningBundleType bundleType;
        // Any bundle type other than AURA, a null result included, returns null before the
        // directory is searched, so web component bundles never get a helper file here.
        if ((bundleType = LightningBundleUtil.getLightningBundleType(project, bundleDirectory)) != LightningBundleType.AURA) {
            return null;
        }
        return LightningBundleUtil.getLightningBundleContentFile(bundleDirectory,
                LightningBundleContentType.HELPER);
    }
}
