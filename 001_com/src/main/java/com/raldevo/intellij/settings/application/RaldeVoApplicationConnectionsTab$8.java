/*
 * On every key release it receives, asks the tab to update the selected connection's name and
 * marks the tab modified, so each keystroke counts at once.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaldeVoApplicationConnectionsTab$8 extends KeyAdapter {

    final RaldeVoApplicationConnectionsTab tab;

    RaldeVoApplicationConnectionsTab$8(RaldeVoApplicationConnectionsTab tab) {
        this.tab = tab;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.tab.updateSelectedConnectionName();
        this.tab.setModified(true);
    }
}
