/*
 * Marks the outer tab's settings as modified on every key release in its field, leaving test state
 * and connection names untouched.
 */
package com.raldevo.intellij.plugin.settings.application;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaldeVoApplicationConnectionsTab$12 extends KeyAdapter {
    final RaldeVoApplicationConnectionsTab this$0;

    RaldeVoApplicationConnectionsTab$12(final RaldeVoApplicationConnectionsTab this$0) {
        this.this$0 = this$0;
    }

    public void keyReleased(final KeyEvent e) {
        this.this$0.setModified(true);
    }
}
