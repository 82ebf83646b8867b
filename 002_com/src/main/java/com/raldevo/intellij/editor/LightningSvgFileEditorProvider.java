/*
 * Picks, for the inherited Lightning editor-provider logic, which file of a bundle directory to
 * open: the bundle's SVG content file.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningSvgFileEditorProvider extends AbstractLightningFileEditorProvider {

  @Override
  @Nullable
  protected VirtualFile getBundleFile(@NotNull VirtualFile bundleDirectory) {
    // A null result is passed straight through, as the @Nullable return allows.
    return LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.SVG);
  }
}
