/*
 * Sets the modified flag on every key release in the attached component, including keys such as
 * arrows or Shift that change no text.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ModifiedKeyListener extends KeyAdapter {
    private final RaldeVoProjectConfigurable configurable;

    ModifiedKeyListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        this.configurable.modified = true;
    }
}
