/*
 * Supplies a bundle directory's markup file to the shared editor-provider base class by delegating
 * wholly to the bundle utility, which, unlike the content-type lookups in sibling providers, also
 * receives the project.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningMarkupFileEditorProvider extends AbstractLightningFileEditorProvider {

    @Override
    @Nullable
    protected VirtualFile getBundleFile(@NotNull Project project,
                                        @NotNull VirtualFile bundleDirectory) {
        return LightningBundleUtil.getLightningBundleMarkupFile(project, bundleDirectory);
    }
}
