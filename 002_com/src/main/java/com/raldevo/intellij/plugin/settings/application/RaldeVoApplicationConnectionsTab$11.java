/*
 * On each key release, re-enables the outer tab's test button, marks the settings modified and
 * sets needsTest, so an edited value counts as untested.
 */
package com.raldevo.intellij.plugin.settings.application;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaldeVoApplicationConnectionsTab$11 extends KeyAdapter {
    final RaldeVoApplicationConnectionsTab this$0;

    RaldeVoApplicationConnectionsTab$11(final RaldeVoApplicationConnectionsTab this$0) {
        this.this$0 = this$0;
    }

    public void keyReleased(final KeyEvent e) {
        this.this$0.setTestButtonEnabled(true);
        this.this$0.setModified(true);
        // The connection-test task in $19 clears this flag again after a successful login.
        this.this$0.needsTest = true;
    }
}
