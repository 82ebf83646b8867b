/*
 * Defines the Lightning design file kind with its description, icon and "design" extension, and
 * tests PSI and virtual files for it. The type test comes first; when the file reports some other
 * type, a case-insensitive extension test on the name decides.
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

public class LightningDesignFileType extends LightningFileType {
   public static final LightningDesignFileType INSTANCE = new LightningDesignFileType();
   public static final String DEFAULT_EXTENSION = "design";
   public static final String DOT_DEFAULT_EXTENSION = ".design";

   @NotNull
   public String getDescription() {
      return "Lightning design";
   }

   @Nullable
   public Icon getIcon() {
      return RaldeVoIcons.LIGHTNING_DESIGN_ICON;
   }

   @NotNull
   public String getDefaultExtension() {
      return "design";
   }

   /**
    * Null input gives false; "Card.DESIGN" still matches through the extension fallback.
    */
   public static boolean isInstance(PsiFile file) {
      if(file == null) {
         return false;
      } else if(isInstance(file.getFileType())) {
         return true;
      } else {
         // Names without a dot yield an empty extension, so they never match.
         String extension = FileUtilRt.getExtension(file.getName());
         return StringUtil.equalsIgnoreCase("design", extension);
      }
   }

   public static boolean isInstance(VirtualFile file) {
      if(file == null) {
         return false;
      } else if(isInstance(file.getFileType())) {
         return true;
      } else {
         // Null from getExtension compares unequal and returns false.
         String extension = file.getExtension();
         return StringUtil.equalsIgnoreCase("design", extension);
      }
   }

   private static boolean isInstance(FileType fileType) {
      // instanceof also accepts subclasses of this type.
      return fileType instanceof LightningDesignFileType;
   }
}
