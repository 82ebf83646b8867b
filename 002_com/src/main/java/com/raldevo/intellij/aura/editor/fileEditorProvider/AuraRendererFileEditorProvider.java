/*
 * Gives the abstract Lightning editor provider the renderer file of an Aura bundle by overriding
 * its single lookup hook.
 */
package com.raldevo.intellij.aura.editor.fileEditorProvider;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.editor.fileEditorProvider.AbstractLightningFileEditorProvider;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuraRendererFileEditorProvider extends AbstractLightningFileEditorProvider {
  @Nullable
  @Override
  protected VirtualFile getBundleFile(@NotNull Project project, @NotNull VirtualFile bundleDirectory) {
    // The bundle type is resolved with the project first, and only an AURA bundle is searched for
    // its RENDERER content file.
    if (LightningBundleUtil.getLightningBundleType(project, bundleDirectory) == LightningBundleType.AURA) {
      return LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, AuraBundleContentType.RENDERER);
    }
    // Any other bundle type gets null, which the @Nullable contract of the hook allows.
    return null;
  }
}
