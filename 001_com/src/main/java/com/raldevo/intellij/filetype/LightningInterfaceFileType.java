/*
 * Defines the Lightning interface file kind with its description, icon and "intf" extension, and
 * checks PSI and virtual files for it. A match comes from the file's reported type or, when that
 * differs, from an extension equal to "intf" in any letter case.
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

public class LightningInterfaceFileType extends LightningFileType {
   /**
    * Singleton read by LightningBundleContentType, whose INTERFACE kind accepts only bundles
    * containing an "intf" file.
    */
   public static final LightningInterfaceFileType INSTANCE = new LightningInterfaceFileType();
   public static final String DEFAULT_EXTENSION = "intf";
   public static final String DOT_DEFAULT_EXTENSION = ".intf";

   @NotNull
   public String getDescription() {
      return "Lightning interface";
   }

   @Nullable
   public Icon getIcon() {
      return RaldeVoIcons.LIGHTNING_INTERFACE_ICON;
   }

   @NotNull
   public String getDefaultExtension() {
      return "intf";
   }

   public static boolean isInstance(PsiFile file) {
      if(file == null) {
         return false;
      } else if(isInstance(file.getFileType())) {
         return true;
      } else {
         // A name lacking a dot yields an empty extension and so no match; "Shape.INTF" matches.
         String extension = FileUtilRt.getExtension(file.getName());
         return StringUtil.equalsIgnoreCase("intf", extension);
      }
   }

   public static boolean isInstance(VirtualFile file) {
      if(file == null) {
         return false;
      } else if(isInstance(file.getFileType())) {
         return true;
      } else {
         // Null from getExtension is handled by the comparison and returns false.
         String extension = file.getExtension();
         return StringUtil.equalsIgnoreCase("intf", extension);
      }
   }

   private static boolean isInstance(FileType fileType) {
      return fileType instanceof LightningInterfaceFileType;
   }
}
