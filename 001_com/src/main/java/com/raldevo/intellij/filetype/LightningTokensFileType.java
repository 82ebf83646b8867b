/*
 * Defines the Lightning tokens file kind with its description, icon and "tokens" extension, and
 * tells whether a PSI or virtual file is one. Type identity is tested first; otherwise the file's
 * extension decides, ignoring letter case.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningTokensFileType extends LightningFileType {
   /**
    * Singleton that LightningBundleContentType reads to tie the TOKENS kind to bundles containing
    * a "tokens" file.
    */
   public static final LightningTokensFileType INSTANCE = new LightningTokensFileType();
   public static final String DEFAULT_EXTENSION = "tokens";
   public static final String DOT_DEFAULT_EXTENSION = ".tokens";

   @NotNull
   public String getDescription() {
      return "Lightning tokens";
   }

   @Nullable
   public Icon getIcon() {
      return RaldeVoIcons.LIGHTNING_TOKENS_ICON;
   }

   @NotNull
   public String getDefaultExtension() {
      return "tokens";
   }

   public static boolean isInstance(PsiFile file) {
      if(file == null) {
         return false;
      } else if(isInstance(file.getFileType())) {
         return true;
      } else {
         // Dotless names give an empty extension and fail; "Theme.TOKENS" passes by name alone.
         String extension = FileUtilRt.getExtension(file.getName());
         return StringUtil.equalsIgnoreCase("tokens", extension);
      }
   }

   public static boolean isInstance(VirtualFile file) {
      if(file == null) {
         return false;
      } else if(isInstance(file.getFileType())) {
         return true;
      } else {
         // A null extension compares unequal, so the result is false.
         String extension = file.getExtension();
         return StringUtil.equalsIgnoreCase("tokens", extension);
      }
   }

   private static boolean isInstance(FileType fileType) {
      return fileType instanceof LightningTokensFileType;
   }
}
