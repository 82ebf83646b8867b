/*
 * Mouse listener that shows the dialog's contents-tree popup menu at the mouse position whenever
 * an event is a popup trigger.
 */
package com.raldevo.intellij.builder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BuildOptionsDialog$6 extends MouseAdapter {
   final BuildOptionsDialog this$0;

   BuildOptionsDialog$6(BuildOptionsDialog dialog) {
      this.this$0 = dialog;
   }

   /**
    * Both press and release are checked because platforms differ in which of the two events
    * reports isPopupTrigger.
    */
   public void mousePressed(MouseEvent e) {
      this.maybeShowPopupMenu(e);
   }

   public void mouseReleased(MouseEvent e) {
      this.maybeShowPopupMenu(e);
   }

   private void maybeShowPopupMenu(MouseEvent e) {
      if(e.isPopupTrigger()) {
         this.this$0.contentsCheckboxTreePopupMenu.show(e.getComponent(), e.getX(), e.getY());
      }

   }
}
