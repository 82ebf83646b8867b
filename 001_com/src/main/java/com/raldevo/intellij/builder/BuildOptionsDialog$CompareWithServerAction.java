/*
 * IDE action labeled Compare With Server that calls the dialog's compareWithServer and is enabled
 * only while isCompareToServerEnabled returns true.
 */
package com.raldevo.intellij.builder;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

class BuildOptionsDialog$CompareWithServerAction extends AnAction {
   final BuildOptionsDialog this$0;

   public BuildOptionsDialog$CompareWithServerAction(BuildOptionsDialog buildOptionsDialog) {
      super("Compare With Server", "Compare With Server", AllIcons.Actions.Diff);
      this.this$0 = buildOptionsDialog;
      // The shortcut is D plus the platform's menu modifier key, registered on the dialog's
      // formPanel, so it is bound to that panel rather than the whole IDE.
      this.registerCustomShortcutSet(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), buildOptionsDialog.formPanel);
   }

   public void actionPerformed(AnActionEvent anActionEvent) {
      this.this$0.compareWithServer();
   }

   /**
    * The action system calls update to refresh the presentation, so the enabled state is re-read
    * from isCompareToServerEnabled each time.
    */
   public void update(AnActionEvent anActionEvent) {
      anActionEvent.getPresentation().setEnabled(this.this$0.isCompareToServerEnabled());
   }
}
