/*
 * On each key release in the name field, copies the text to the selected connection and sets the
 * modified flag, so every keystroke is reflected at once.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConnectionNameKeyListener extends KeyAdapter {

    private final RaldeVoProjectConfigurable configurable;

    ConnectionNameKeyListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.configurable.updateSelectedConnectionName();
        this.configurable.modified = true;
    }
}
