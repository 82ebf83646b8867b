/*
 * IDE action labeled Refresh that rebuilds the dialog's contents checkbox tree, passing true to
 * populateContentsCheckboxTree.
 */
package com.raldevo.intellij.builder;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.awt.event.KeyEvent;

class BuildOptionsDialog$RefreshAction extends AnAction {
   final BuildOptionsDialog this$0;

   public BuildOptionsDialog$RefreshAction(BuildOptionsDialog buildOptionsDialog) {
      super("Refresh", "Refresh", AllIcons.Actions.Refresh);
      this.this$0 = buildOptionsDialog;
      // Alt+R is registered on the dialog's formPanel, so the shortcut belongs to that panel
      // rather than to the whole IDE.
      this.registerCustomShortcutSet(KeyEvent.VK_R, KeyEvent.ALT_DOWN_MASK, buildOptionsDialog.formPanel);
   }

   public void actionPerformed(AnActionEvent anActionEvent) {
      this.this$0.populateContentsCheckboxTree(true);
   }
}
