/*
 * Key listener for another connection settings field: each key release enables the test, retrieve,
 * refresh and generate buttons and sets the configurable's modified flag.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseAdapter2 extends KeyAdapter {
    final RaldeVoProjectConfigurable configurable;

    KeyReleaseAdapter2(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    /**
     * Runs for any released key, even one that leaves the text unchanged, so the flag does not
     * show a real difference in value.
     */
    public void keyReleased(KeyEvent event) {
        configurable.setTestButtonEnabled(true);
        configurable.setRetrieveButtonEnabled(true);
        configurable.setRefreshButtonEnabled(true);
        configurable.setGenerateButtonEnabled(true);
        configurable.modified = true;
    }
}
