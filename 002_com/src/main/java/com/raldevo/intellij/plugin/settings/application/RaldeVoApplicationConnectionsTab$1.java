/*
 * Forwards every list-model change (additions, removals and in-place edits) to the outer tab's
 * handleConnectionsListChanged, so the tab reacts the same way to each kind of change.
 */
package com.raldevo.intellij.plugin.settings.application;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class RaldeVoApplicationConnectionsTab$1 implements ListDataListener {
    final RaldeVoApplicationConnectionsTab this$0;

    RaldeVoApplicationConnectionsTab$1(final RaldeVoApplicationConnectionsTab this$0) {
        this.this$0 = this$0;
    }

    public void intervalAdded(final ListDataEvent e) {
        this.this$0.handleConnectionsListChanged();
    }

    public void intervalRemoved(final ListDataEvent e) {
        this.this$0.handleConnectionsListChanged();
    }

    /**
     * Edits to an existing entry arrive here, so a renamed connection reaches the same handler as
     * an added one.
     */
    public void contentsChanged(final ListDataEvent e) {
        this.this$0.handleConnectionsListChanged();
    }
}
