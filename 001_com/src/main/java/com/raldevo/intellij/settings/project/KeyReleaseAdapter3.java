/*
 * Key listener for a third connection field with the same effect: a key release enables the four
 * connection buttons and marks the settings modified.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseAdapter3 extends KeyAdapter {
    final RaldeVoProjectConfigurable configurable;

    KeyReleaseAdapter3(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    /**
     * No check is made of which key was released or whether the text changed; the buttons stay
     * enabled until other code disables them.
     */
    public void keyReleased(KeyEvent event) {
        configurable.setTestButtonEnabled(true);
        configurable.setRetrieveButtonEnabled(true);
        configurable.setRefreshButtonEnabled(true);
        configurable.setGenerateButtonEnabled(true);
        configurable.modified = true;
    }
}
