/*
 * Item listener that marks the tab's settings modified only on a selection event (state 1,
 * ItemEvent.SELECTED), ignoring the matching deselection.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RaldeVoApplicationConnectionsTab$15 implements ItemListener {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$15(RaldeVoApplicationConnectionsTab tab) {
      this.this$0 = tab;
   }

   public void itemStateChanged(ItemEvent event) {
      if(event.getStateChange() == 1) {
         this.this$0.setModified(true);
      }

   }
}
