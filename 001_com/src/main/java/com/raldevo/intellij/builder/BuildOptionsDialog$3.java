/*
 * Item listener that, on a selection, first rebuilds the contents checkbox tree with false and
 * then refreshes the dialog's connection combo box.
 */
package com.raldevo.intellij.builder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BuildOptionsDialog$3 implements ItemListener {
   final BuildOptionsDialog this$0;

   BuildOptionsDialog$3(BuildOptionsDialog dialog) {
      this.this$0 = dialog;
   }

   public void itemStateChanged(ItemEvent itemEvent) {
      // The value 1 is ItemEvent.SELECTED, so deselections do nothing.
      if(itemEvent.getStateChange() == 1) {
         this.this$0.populateContentsCheckboxTree(false);
         this.this$0.updateConnectionComboBox();
      }

   }
}
