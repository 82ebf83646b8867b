/*
 * Toolbar button that refreshes SFDX connections through the tab's no-argument
 * refreshSfdxConnections. It is enabled only while SFDX configuration exists. It shares its key
 * code with the $8 refresh button but uses a different modifier mask, so the two refresh variants
 * have separate shortcuts.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.ShortcutSet;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$7 extends BgtActionButton {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$7(RaldeVoApplicationConnectionsTab tab, String text, String description, Icon icon) {
      super(text, description, icon);
      this.this$0 = tab;
   }

   public void actionPerformed(@NotNull AnActionEvent e) {
      if (e == null) {
         $$$reportNull$$$0(0);
      }

      // Calls the no-argument overload; the $8 button calls refreshSfdxConnections(false), and the
      // two buttons differ only in that call.
      this.this$0.refreshSfdxConnections();
   }

   public ShortcutSet getShortcut() {
      // Builds a fresh shortcut set on each call, with the same key code as the $8 button and a
      // different modifier mask.
      return new CustomShortcutSet(KeyStroke.getKeyStroke(82, 128));
   }

   public void updateButton(@NotNull AnActionEvent actionEvent) {
      if (actionEvent == null) {
         $$$reportNull$$$0(1);
      }

      super.updateButton(actionEvent);
      // Depends only on SFDX configuration, not on which connection is selected, and is checked
      // again on every update.
      actionEvent.getPresentation().setEnabled(SfdxUtil.hasSfdxConfig());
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

      args[1] = "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$7";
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
