/*
 * Toolbar button that deletes the selected connection through the tab's removeConnection.
 * updateButton works out on each update whether it is enabled. It needs a selected connection and,
 * for an SFDX connection, also needs SFDX configuration to be present. Two keyboard shortcuts
 * trigger the same action.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.actionSystem.ShortcutSet;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$5 extends BgtActionButton {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$5(RaldeVoApplicationConnectionsTab tab, String text, String description, Icon icon) {
      super(text, description, icon);
      this.this$0 = tab;
   }

   public void actionPerformed(@NotNull AnActionEvent e) {
      if (e == null) {
         $$$reportNull$$$0(0);
      }

      this.this$0.removeConnection();
   }

   public ShortcutSet getShortcut() {
      // Two strokes on the same key code, one with a modifier mask and one with none; either one
      // removes the connection.
      return new CustomShortcutSet(new Shortcut[]{new KeyboardShortcut(KeyStroke.getKeyStroke(127, 512), null), new KeyboardShortcut(KeyStroke.getKeyStroke(127, 0), null)});
   }

   public void updateButton(@NotNull AnActionEvent actionEvent) {
      if (actionEvent == null) {
         $$$reportNull$$$0(1);
      }

      // The base presentation update runs first, and the enabled flag set after it takes
      // precedence.
      super.updateButton(actionEvent);
      // With no selection the button is disabled, and a non-SFDX selection enables it. An SFDX
      // selection is enabled only if hasSfdxConfig is true. The null check short-circuits before
      // isSfdx is called.
      actionEvent.getPresentation().setEnabled(this.this$0.getSelectedConnection() != null && (!this.this$0.getSelectedConnection().isSfdx() || SfdxUtil.hasSfdxConfig()));
   }

   public boolean isDumbAware() {
      return true;
   }

   /**
    * Index 1 reports actionEvent of updateButton; any other index reports e of actionPerformed.
    */
   private static void $$$reportNull$$$0(int index) {
      Object[] args = new Object[3];
      switch(index) {
      case 1:
         args[0] = "actionEvent";
         break;
      default:
         args[0] = "e";
      }

      args[1] = "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$5";
      switch(index) {
      case 1:
         args[2] = "updateButton";
         break;
      default:
         args[2] = "actionPerformed";
      }

      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args));
   }
}
