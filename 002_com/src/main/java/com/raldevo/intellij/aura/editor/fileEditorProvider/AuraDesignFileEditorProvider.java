/*
 * Gives the abstract Lightning editor provider the design file of a bundle directory through its
 * single lookup hook.
 */
package com.raldevo.intellij.aura.editor.fileEditorProvider;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.lightning.editor.fileEditorProvider.AbstractLightningFileEditorProvider;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuraDesignFileEditorProvider extends AbstractLightningFileEditorProvider {
  @Nullable
  @Override
  protected VirtualFile getBundleFile(@NotNull Project project, @NotNull VirtualFile bundleDirectory) {
    // No bundle type is tested here, so the DESIGN lookup runs for every directory passed in and
    // the project argument is not used.
    return LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, AuraBundleContentType.DESIGN);
  }
}
