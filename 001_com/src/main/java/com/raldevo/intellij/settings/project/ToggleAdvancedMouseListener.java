/*
 * Calls toggleAdvancedVisible on each mouse click, whatever the button or click count. It matches
 * ToggleAdvancedActionListener, which does the same for action events.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToggleAdvancedMouseListener extends MouseAdapter {
    private final RaldeVoProjectConfigurable configurable;

    ToggleAdvancedMouseListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        this.configurable.toggleAdvancedVisible();
    }
}
