/*
 * Action listener that rebuilds the dialog's contents checkbox tree, passing false, on every
 * action event, without reading the event.
 */
package com.raldevo.intellij.builder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuildOptionsDialog$7 implements ActionListener {
   final BuildOptionsDialog this$0;

   BuildOptionsDialog$7(BuildOptionsDialog dialog) {
      this.this$0 = dialog;
   }

   public void actionPerformed(ActionEvent actionEvent) {
      this.this$0.populateContentsCheckboxTree(false);
   }
}
