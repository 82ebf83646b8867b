/*
 * Action listener that forwards every action event to the dialog's manageConnections method,
 * without reading the event itself.
 */
package com.raldevo.intellij.builder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuildOptionsDialog$2 implements ActionListener {
   final BuildOptionsDialog this$0;

   BuildOptionsDialog$2(BuildOptionsDialog dialog) {
      this.this$0 = dialog;
   }

   public void actionPerformed(ActionEvent actionEvent) {
      this.this$0.manageConnections();
   }
}
