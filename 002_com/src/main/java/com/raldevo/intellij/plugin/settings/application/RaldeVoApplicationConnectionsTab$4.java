/*
 * Toolbar button that calls the tab's authorizeOAuthOrg. It has a fixed key shortcut and stays
 * usable during indexing. It does not override updateButton, so whether it is enabled is left to
 * BgtActionButton.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.ShortcutSet;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$4 extends BgtActionButton {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$4(RaldeVoApplicationConnectionsTab tab, String text, String description, Icon icon) {
      super(text, description, icon);
      this.this$0 = tab;
   }

   public void actionPerformed(@NotNull AnActionEvent e) {
      if (e == null) {
         $$$reportNull$$$0(0);
      }

      // The event is not used; all the state comes from the owning tab.
      this.this$0.authorizeOAuthOrg();
   }

   public ShortcutSet getShortcut() {
      // Builds a fresh shortcut set with a single fixed key stroke on each call.
      return new CustomShortcutSet(KeyStroke.getKeyStroke(155, 704));
   }

   public boolean isDumbAware() {
      return true;
   }

   /**
    * Always throws, naming parameter 'e' of actionPerformed; the index is ignored because only one
    * parameter is checked.
    */
   private static void $$$reportNull$$$0(int index) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "e", "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$4", "actionPerformed"));
   }
}
