/*
 * Gives the abstract Lightning editor provider the markup file of an Aura bundle by overriding its
 * single lookup hook.
 */
package com.raldevo.intellij.aura.editor.fileEditorProvider;

import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.editor.fileEditorProvider.AbstractLightningFileEditorProvider;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuraMarkupFileEditorProvider extends AbstractLightningFileEditorProvider {
  @Nullable
  @Override
  protected VirtualFile getBundleFile(@NotNull Project project, @NotNull final VirtualFile bundleDirectory) {
    // Only an AURA bundle goes on to the lookup, and any other type falls through to null.
    if (LightningBundleUtil.getLightningBundleType(project, bundleDirectory) == LightningBundleType.AURA) {
      // The markup file is found through its own helper, which takes the project as well as the
      // directory, and not through a content type constant like the other providers here.
      return LightningBundleUtil.getLightningBundleMarkupFile(project, bundleDirectory);
    }
    return null;
  }
}
