/*
 * Lists the kinds of file a Lightning bundle directory may hold, each named from the directory
 * name plus a suffix and an extension, together with the bundle file kinds it may accompany.
 * forFile maps a file to its kind by rebuilding the expected name for every constant, supports
 * checks a directory for an accepted bundle file, and getFileType and getIcon resolve a platform
 * file type from the extension.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum LightningBundleContentType {
   APPLICATION("Application", "app", "", LightningApplicationFileType.INSTANCE),
   COMPONENT("Component", "cmp", "", LightningComponentFileType.INSTANCE),
   EVENT("Event", "evt", "", LightningEventFileType.INSTANCE),
   INTERFACE("Interface", "intf", "", LightningInterfaceFileType.INSTANCE),
   TOKENS("Tokens", "tokens", "", LightningTokensFileType.INSTANCE),
   /**
    * Script kinds share "js" and differ only by suffix, so directory "myCmp" expects
    * "myCmpController.js", "myCmpHelper.js" and "myCmpRenderer.js".
    */
   CONTROLLER("Controller", "js", "Controller", LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE),
   HELPER("Helper", "js", "Helper", LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE),
   RENDERER("Renderer", "js", "Renderer", LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE),
   STYLE("Style", "css", "", LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE),
   DOCUMENTATION("Documentation", "auradoc", "", LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE),
   /**
    * Design files are accepted only beside a component (.cmp) file, never an application.
    */
   DESIGN("Design", "design", "", LightningComponentFileType.INSTANCE),
   SVG("SVG", "svg", "", LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE);

   private final String displayName;
   private final String extension;
   private final String suffix;
   // Upper-cased default extensions of the bundle file types this content type can belong to
   private final Set<String> supportedBundleTypeExtensions = new HashSet<>();

   private LightningBundleContentType(@NotNull String displayName, @NotNull String extension, @NotNull String suffix, LightningFileType... supportedBundleTypes) {
      this.displayName = displayName;
      this.extension = extension;
      this.suffix = suffix;
      // Extensions are collected once per constant; upper-casing them lets supports compare
      // case-insensitively by upper-casing each child's extension as well.
      if(supportedBundleTypes != null) {
         LightningFileType[] bundleTypes = supportedBundleTypes;
         int count = supportedBundleTypes.length;

         for(int i = 0; i < count; ++i) {
            LightningFileType supportedBundleType = bundleTypes[i];
            String bundleExtension = supportedBundleType.getDefaultExtension();
            if(bundleExtension != null) {
               this.supportedBundleTypeExtensions.add(bundleExtension.toUpperCase());
            }
         }
      }
   }

   @NotNull
   public final String getDisplayName() {
      return this.displayName;
   }

   @NotNull
   public final String getExtension() {
      return this.extension;
   }

   @NotNull
   public final String getSuffix() {
      return this.suffix;
   }

   @NotNull
   public final FileType getFileType() {
      // Result depends on what the platform has registered for the extension at call time, such as
      // "js", "css" or "svg".
      return FileTypeManager.getInstance().getFileTypeByExtension(this.extension);
   }

   @NotNull
   public final Icon getIcon() {
      return this.getFileType().getIcon();
   }

   /**
    * Scans only direct children and returns true at the first plain file whose extension this kind
    * accepts; for CONTROLLER a directory holding "x.cmp" or "x.APP" qualifies, while one holding
    * only "x.evt" does not.
    */
   public final boolean supports(@NotNull VirtualFile bundleDirectory) {
      VirtualFile[] children;
      int count;
      int i;
      if((children = bundleDirectory.getChildren()) != null) {
         count = children.length;

         for(i = 0; i < count; ++i) {
            VirtualFile child = children[i];
            if(!child.isDirectory()) {
               String extension = child.getExtension();
               // isNotEmpty drops null and empty extensions before upper-casing.
               if(StringUtil.isNotEmpty(extension) && this.supportedBundleTypeExtensions.contains(extension.toUpperCase())) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   @Nullable
   public static LightningBundleContentType forFile(@NotNull VirtualFile bundleFile) {
      VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(bundleFile);
      // When no bundle directory is found, no kind can match and null is returned.
      if(bundleDirectory != null) {
         String bundleFileName = bundleFile.getName();
         LightningBundleContentType[] contentTypes;
         int count = (contentTypes = values()).length;

         for(int i = 0; i < count; ++i) {
            LightningBundleContentType bundleContentType;
            // For directory "myCmp", STYLE expects "myCmp.css" and HELPER "myCmpHelper.js";
            // matching ignores case, and since every suffix and extension pair differs, at most
            // one constant can match.
            String bundleFileNameToCheck = bundleDirectory.getName() + (bundleContentType = contentTypes[i]).getSuffix() + "." + bundleContentType.getExtension();
            if(StringUtil.equalsIgnoreCase(bundleFileName, bundleFileNameToCheck)) {
               return bundleContentType;
            }
         }
      }

      return null;
   }
}
