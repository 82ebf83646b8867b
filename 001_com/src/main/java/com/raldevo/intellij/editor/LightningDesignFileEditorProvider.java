/*
 * Supplies a Lightning bundle directory's design content file to the shared editor-provider base
 * class, or null when the lookup finds none; the project argument is accepted by the override but
 * not consulted.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningDesignFileEditorProvider extends AbstractLightningFileEditorProvider {

    @Override
    @Nullable
    protected VirtualFile getBundleFile(@NotNull  Project project,
                                        @NotNull  VirtualFile bundleDirectory) {
        return LightningBundleUtil.getLightningBundleContentFile(bundleDirectory,
                LightningBundleContentType.DESIGN);
    }
}
