/*
 * Abstract base for the Lightning markup file kinds, reporting the shared name "Lightning", with
 * static checks for whether a file belongs to any of the seven kinds.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public abstract class LightningFileType extends EmbeddedMarkupFileType {
   @NotNull
   public String getName() {
      return "Lightning";
   }

   /**
    * Asks each kind in turn and stops at the first match; every delegate returns false for null,
    * so null input gives false.
    */
   public static boolean isInstance(PsiFile file) {
      return LightningApplicationFileType.isInstance(file) || LightningComponentFileType.isInstance(file) || LightningEventFileType.isInstance(file) || LightningInterfaceFileType.isInstance(file) || LightningTokensFileType.isInstance(file) || LightningDesignFileType.isInstance(file) || LightningAuraDocFileType.isInstance(file);
   }

   /**
    * Same chain for virtual files, with each delegate doing its own null check.
    */
   public static boolean isInstance(VirtualFile file) {
      return LightningApplicationFileType.isInstance(file) || LightningComponentFileType.isInstance(file) || LightningEventFileType.isInstance(file) || LightningInterfaceFileType.isInstance(file) || LightningTokensFileType.isInstance(file) || LightningDesignFileType.isInstance(file) || LightningAuraDocFileType.isInstance(file);
   }
}
