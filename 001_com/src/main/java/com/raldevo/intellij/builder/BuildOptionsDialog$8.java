/*
 * Tree selection listener that, on each selection change, enables or disables the
 * compare-with-server menu item according to the dialog's isCompareToServerEnabled.
 */
package com.raldevo.intellij.builder;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class BuildOptionsDialog$8 implements TreeSelectionListener {
   final BuildOptionsDialog this$0;

   BuildOptionsDialog$8(BuildOptionsDialog dialog) {
      this.this$0 = dialog;
   }

   public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
      this.this$0.compareWithServerMenuItem.setEnabled(this.this$0.isCompareToServerEnabled());
   }
}
