/*
 * Defines the Lightning documentation file kind with its description, icon and "auradoc"
 * extension, and tests PSI and virtual files for it. A file matches when its reported file type is
 * this kind or, failing that, when its extension equals "auradoc" in any letter case.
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

public class LightningAuraDocFileType extends LightningFileType {
   public static final LightningAuraDocFileType INSTANCE = new LightningAuraDocFileType();
   public static final String DEFAULT_EXTENSION = "auradoc";
   public static final String DOT_DEFAULT_EXTENSION = ".auradoc";

   @NotNull
   public String getDescription() {
      return "Lightning documentation";
   }

   @Nullable
   public Icon getIcon() {
      return RaldeVoIcons.LIGHTNING_AURADOC_ICON;
   }

   @NotNull
   public String getDefaultExtension() {
      return "auradoc";
   }

   /**
    * Null gives false; "Intro.AuraDoc" matches by name even when the platform gave the file
    * another type.
    */
   public static boolean isInstance(PsiFile file) {
      if(file == null) {
         return false;
      } else if(isInstance(file.getFileType())) {
         return true;
      } else {
         // A name without a dot yields an empty extension, so the comparison fails rather than
         // throwing.
         String extension = FileUtilRt.getExtension(file.getName());
         return StringUtil.equalsIgnoreCase("auradoc", extension);
      }
   }

   public static boolean isInstance(VirtualFile file) {
      if(file == null) {
         return false;
      } else if(isInstance(file.getFileType())) {
         return true;
      } else {
         // A null extension from the virtual file also compares unequal, returning false.
         String extension = file.getExtension();
         return StringUtil.equalsIgnoreCase("auradoc", extension);
      }
   }

   private static boolean isInstance(FileType fileType) {
      return fileType instanceof LightningAuraDocFileType;
   }
}
