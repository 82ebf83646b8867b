/*
 * Validates text typed into an input dialog as a file name using PathUtil.isValidFileName.
 * canClose applies the same check, so the dialog cannot be confirmed with an invalid name.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.util.PathUtil;

import org.jetbrains.annotations.Nullable;

class RaldeVoApplicationConnectionsTab$19 implements InputValidatorEx {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$19(RaldeVoApplicationConnectionsTab tab) {
      this.this$0 = tab;
   }

   public boolean checkInput(String input) {
      return PathUtil.isValidFileName(input);
   }

   public boolean canClose(String input) {
      return this.checkInput(input);
   }

   @Nullable
   public String getErrorText(String input) {
      // Returning null for valid input tells the dialog there is no error to show.
      return !this.checkInput(input)?"Invalid filename.":null;
   }
}
