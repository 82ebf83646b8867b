/*
 * Item listener that rebuilds the dialog's contents checkbox tree, passing false, whenever an item
 * becomes selected.
 */
package com.raldevo.intellij.builder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BuildOptionsDialog$1 implements ItemListener {
   final BuildOptionsDialog this$0;

   BuildOptionsDialog$1(BuildOptionsDialog dialog) {
      this.this$0 = dialog;
   }

   public void itemStateChanged(ItemEvent itemEvent) {
      // The value 1 is ItemEvent.SELECTED, so deselection events are skipped.
      if(itemEvent.getStateChange() == 1) {
         this.this$0.populateContentsCheckboxTree(false);
      }

   }
}
