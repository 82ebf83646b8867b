/*
 * Button handler that calls the configurable's generateOfflineSymbolTable on each action event. It
 * does not set the modified flag itself.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateOfflineSymbolTableActionListener implements ActionListener {
    private final RaldeVoProjectConfigurable configurable;

    GenerateOfflineSymbolTableActionListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void actionPerformed(ActionEvent e) {
        this.configurable.generateOfflineSymbolTable();
    }
}
