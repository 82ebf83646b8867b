/*
 * Key listener for a connection settings text field: any key release enables the test, retrieve,
 * refresh and generate buttons and marks the settings as modified.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseAdapter1 extends KeyAdapter {
    final RaldeVoProjectConfigurable configurable;

    KeyReleaseAdapter1(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    /**
     * Fires on every key release, including keys that change no text, such as arrows, so the form
     * is marked modified even when the value stays the same.
     */
    public void keyReleased(KeyEvent event) {
        configurable.setTestButtonEnabled(true);
        configurable.setRetrieveButtonEnabled(true);
        configurable.setRefreshButtonEnabled(true);
        configurable.setGenerateButtonEnabled(true);
        configurable.modified = true;
    }
}
