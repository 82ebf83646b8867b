/*
 * PSI file for component markup: passes the embedded-markup base the tag names aura:component and
 * aura:attribute and reports the component file type.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class LightningComponentFile extends EmbeddedMarkupComponentFile {
   public LightningComponentFile(FileViewProvider viewProvider) {
      super(viewProvider, "aura:component", "aura:attribute");
   }

   @NotNull
   public FileType getFileType() {
      return LightningComponentFileType.INSTANCE;
   }
}
