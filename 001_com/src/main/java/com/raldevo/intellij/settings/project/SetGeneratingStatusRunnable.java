/*
 * Sets the offline symbol table status label to its in-progress state: text, working icon and
 * tooltip. The "generated" and "none" runnables likewise each replace all three label properties
 * together.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.RaldeVoIcons;

class SetGeneratingStatusRunnable implements Runnable {

    private final RaldeVoProjectConfigurable configurable;

    SetGeneratingStatusRunnable(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void run() {
        this.configurable.offlineSymbolTableStatusLabel.setText("Generating...");
        this.configurable.offlineSymbolTableStatusLabel.setIcon(RaldeVoIcons.WORKING_16x16);
        this.configurable.offlineSymbolTableStatusLabel.setToolTipText("An offline symbol table is being generated for this connection.");
    }
}
