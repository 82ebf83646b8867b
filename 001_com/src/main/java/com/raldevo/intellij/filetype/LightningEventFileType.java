/*
 * Defines the Lightning event file kind, giving its description, icon and "evt" extension, and
 * decides whether a PSI or virtual file holds an event. The reported file type is checked first,
 * then the file name's extension, compared without regard to case.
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

public class LightningEventFileType extends LightningFileType {
   /**
    * Singleton that LightningBundleContentType reads to register "evt" as the bundle extension for
    * the EVENT kind.
    */
   public static final LightningEventFileType INSTANCE = new LightningEventFileType();
   public static final String DEFAULT_EXTENSION = "evt";
   public static final String DOT_DEFAULT_EXTENSION = ".evt";

   @NotNull
   public String getDescription() {
      return "Lightning event";
   }

   @Nullable
   public Icon getIcon() {
      return RaldeVoIcons.LIGHTNING_EVENT_ICON;
   }

   @NotNull
   public String getDefaultExtension() {
      return "evt";
   }

   public static boolean isInstance(PsiFile file) {
      if(file == null) {
         return false;
      } else if(isInstance(file.getFileType())) {
         return true;
      } else {
         // An empty extension from a dotless name fails the test; "Click.EVT" passes.
         String extension = FileUtilRt.getExtension(file.getName());
         return StringUtil.equalsIgnoreCase("evt", extension);
      }
   }

   public static boolean isInstance(VirtualFile file) {
      if(file == null) {
         return false;
      } else if(isInstance(file.getFileType())) {
         return true;
      } else {
         // The virtual file may report a null extension, which yields false.
         String extension = file.getExtension();
         return StringUtil.equalsIgnoreCase("evt", extension);
      }
   }

   private static boolean isInstance(FileType fileType) {
      return fileType instanceof LightningEventFileType;
   }
}
