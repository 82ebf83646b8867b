/*
 * Treats every kind of change to the connections list model the same way, whether items were
 * added, removed or changed in place, by calling handleConnectionsListChanged on the tab, just as
 * the selection listener does.
 */
package com.raldevo.intellij.settings.application;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class RaldeVoApplicationConnectionsTab$2 implements ListDataListener {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$2(RaldeVoApplicationConnectionsTab tab) {
      this.this$0 = tab;
   }

   public void intervalAdded(ListDataEvent event) {
      this.this$0.handleConnectionsListChanged();
   }

   public void intervalRemoved(ListDataEvent event) {
      this.this$0.handleConnectionsListChanged();
   }

   public void contentsChanged(ListDataEvent event) {
      this.this$0.handleConnectionsListChanged();
   }
}
