/*
 * Toolbar button that duplicates the selected connection through the tab's copyConnection. It is
 * enabled only when the selected connection is not SFDX. Its shortcut pairs a fixed key code with
 * the platform's menu shortcut mask taken from IcUiUtil.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.ShortcutSet;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$6 extends BgtActionButton {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$6(RaldeVoApplicationConnectionsTab tab, String text, String description, Icon icon) {
      super(text, description, icon);
      this.this$0 = tab;
   }

   public void actionPerformed(@NotNull AnActionEvent e) {
      if (e == null) {
         $$$reportNull$$$0(0);
      }

      this.this$0.copyConnection();
   }

   public ShortcutSet getShortcut() {
      // The mask is looked up on each call instead of being fixed, so the modifier follows the
      // platform.
      return new CustomShortcutSet(KeyStroke.getKeyStroke(68, IcUiUtil.getMenuShortcutKeyMask()));
   }

   public void updateButton(@NotNull AnActionEvent actionEvent) {
      if (actionEvent == null) {
         $$$reportNull$$$0(1);
      }

      super.updateButton(actionEvent);
      // Disabled both with no selection and with an SFDX selection; only a selected non-SFDX
      // connection enables copying.
      actionEvent.getPresentation().setEnabled(this.this$0.getSelectedConnection() != null && !this.this$0.getSelectedConnection().isSfdx());
   }

   public boolean isDumbAware() {
      return true;
   }

   /**
    * The parameter name reported is always actionEvent; only the method name depends on the index,
    * with 1 giving updateButton and anything else actionPerformed.
    */
   private static void $$$reportNull$$$0(int index) {
      Object[] args = new Object[3];
      args[0] = "actionEvent";
      args[1] = "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$6";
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
