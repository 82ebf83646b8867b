package com.raldevo.intellij.builder.ui;

import com.intellij.openapi.ui.DialogEarthquakeShaker;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class BuildOptionsDialog$BuildAction extends AbstractAction {
      private final int exitCode;
      private final BuildOptionsDialog dialog;

   BuildOptionsDialog$BuildAction(BuildOptionsDialog dialog, @NotNull String name, @Nullable String description,
         boolean isDefault, int exitCode) {
      super(name);
      this.dialog = dialog;
      if (StringUtil.isNotEmpty(description)) {
         putValue("ShortDescription", description);
      }
      if (isDefault) {
         putValue("DefaultAction", Boolean.TRUE);
      }
      this.exitCode = exitCode;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Only the first validation problem is acted on. Focus moves to its component only when one
      // is set and visible, since a hidden component cannot take focus.
      List<ValidationInfo> infoList = dialog.doValidateAll();
      if (!infoList.isEmpty()) {
         ValidationInfo info = infoList.get(0);
         if (info.component != null && info.component.isVisible()) {
            IdeFocusManager.getInstance(null).requestFocus(info.component, true);
         }

         DialogEarthquakeShaker.shake(dialog.getPeer().getWindow());
         // The dialog stays open; tracking re-runs validation as the user edits, so errors update
         // without pressing the button again.
         dialog.startTrackingValidation();
      } else {
         // Reached only when validation reports no problems; closes with the exit code given at
         // construction.
         dialog.close(this.exitCode);
      }

   }
}
