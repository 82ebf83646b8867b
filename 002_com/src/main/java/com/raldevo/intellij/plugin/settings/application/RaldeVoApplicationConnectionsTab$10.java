/*
 * On each key release in the field it listens to, calls the outer tab's
 * updateSelectedConnectionName and then flags the settings as modified.
 */
package com.raldevo.intellij.plugin.settings.application;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaldeVoApplicationConnectionsTab$10 extends KeyAdapter {
    final RaldeVoApplicationConnectionsTab this$0;

    RaldeVoApplicationConnectionsTab$10(final RaldeVoApplicationConnectionsTab this$0) {
        this.this$0 = this$0;
    }

    public void keyReleased(final KeyEvent e) {
        this.this$0.updateSelectedConnectionName();
        this.this$0.setModified(true);
    }
}
