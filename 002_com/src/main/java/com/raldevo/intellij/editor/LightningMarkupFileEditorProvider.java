/*
 * Supplies the inherited Lightning editor-provider logic with a bundle directory's markup file,
 * found by a dedicated markup lookup rather than a content-type lookup.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningMarkupFileEditorProvider extends AbstractLightningFileEditorProvider {
  @Override
  @Nullable
  protected VirtualFile getBundleFile(@NotNull VirtualFile bundleDirectory) {
    return LightningBundleUtil.getLightningBundleMarkupFile(bundleDirectory);
  }
}
