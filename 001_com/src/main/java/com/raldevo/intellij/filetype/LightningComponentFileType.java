/*
 * Defines the Lightning component file kind, supplying its description, icon and "cmp" extension,
 * plus checks telling whether a PSI or virtual file is a component. A file qualifies when its
 * reported file type is this kind, or otherwise when its extension is "cmp" regardless of case.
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

public class LightningComponentFileType extends LightningFileType {
   /**
    * Singleton returned by LightningComponentFile.getFileType and used by
    * LightningBundleContentType to list the content kinds a component bundle accepts.
    */
   public static final LightningComponentFileType INSTANCE = new LightningComponentFileType();
   public static final String DEFAULT_EXTENSION = "cmp";
   public static final String DOT_DEFAULT_EXTENSION = ".cmp";

   @NotNull
   public String getDescription() {
      return "Lightning component";
   }

   @Nullable
   public Icon getIcon() {
      return RaldeVoIcons.LIGHTNING_COMPONENT_ICON;
   }

   @NotNull
   public String getDefaultExtension() {
      return "cmp";
   }

   public static boolean isInstance(PsiFile file) {
      if(file == null) {
         return false;
      } else if(isInstance(file.getFileType())) {
         return true;
      } else {
         // A dotless name gives an empty extension and so false; "Button.CMP" gives true even
         // without a registered mapping.
         String extension = FileUtilRt.getExtension(file.getName());
         return StringUtil.equalsIgnoreCase("cmp", extension);
      }
   }

   public static boolean isInstance(VirtualFile file) {
      if(file == null) {
         return false;
      } else if(isInstance(file.getFileType())) {
         return true;
      } else {
         // getExtension may be null here, which the null-safe comparison treats as no match.
         String extension = file.getExtension();
         return StringUtil.equalsIgnoreCase("cmp", extension);
      }
   }

   private static boolean isInstance(FileType fileType) {
      return fileType instanceof LightningComponentFileType;
   }
}
