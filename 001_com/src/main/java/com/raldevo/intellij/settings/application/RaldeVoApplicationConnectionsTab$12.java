/*
 * Item listener that marks the tab's settings modified when its control gets a new selection.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RaldeVoApplicationConnectionsTab$12 implements ItemListener {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$12(RaldeVoApplicationConnectionsTab tab) {
      this.this$0 = tab;
   }

   public void itemStateChanged(ItemEvent event) {
      // Only the selection half of a change (state 1, ItemEvent.SELECTED) counts; the matching
      // deselection event is ignored, so one switch marks the tab once.
      if(event.getStateChange() == 1) {
         this.this$0.setModified(true);
      }

   }
}
