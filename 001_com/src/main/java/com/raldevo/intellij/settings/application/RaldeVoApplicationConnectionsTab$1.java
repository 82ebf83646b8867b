/*
 * Forwards every selection change in the connections list to the tab's
 * handleConnectionsListChanged, so the tab can react to which connection is now selected.
 */
package com.raldevo.intellij.settings.application;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RaldeVoApplicationConnectionsTab$1 implements ListSelectionListener {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$1(RaldeVoApplicationConnectionsTab tab) {
      this.this$0 = tab;
   }

   public void valueChanged(ListSelectionEvent event) {
      this.this$0.handleConnectionsListChanged();
   }
}
