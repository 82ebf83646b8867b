/*
 * Supplies the controller file of a Lightning bundle directory to the shared editor-provider base
 * class, trying the Aura controller content type first and the web component one second, and
 * returning null when neither lookup finds a file.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.filetype.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningControllerFileEditorProvider extends AbstractLightningFileEditorProvider {

    @Override
    @Nullable
    protected VirtualFile getBundleFile(@NotNull Project project,
                                        @NotNull VirtualFile bundleDirectory) {
        VirtualFile file;
        // Lookup order decides precedence: when a directory holds both kinds, the Aura controller
        // is returned and the web component lookup never runs.
        if ((file = LightningBundleUtil.getLightningBundleContentFile(
                bundleDirectory,
                LightningBundleContentType.CONTROLLER)) == null) {
            file = LightningBundleUtil.getLightningBundleContentFile(
                    bundleDirectory,
                    LightningWebComponentBundleContentType.CONTROLLER);
        }
        return file;
    }
}
