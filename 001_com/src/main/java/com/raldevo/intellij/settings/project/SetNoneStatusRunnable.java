/*
 * Resets the offline symbol table status label to the "none" state with a red X icon. Text, icon
 * and tooltip are all set, so nothing from an earlier state remains.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.RaldeVoIcons;

class SetNoneStatusRunnable implements Runnable {

    private final RaldeVoProjectConfigurable configurable;

    SetNoneStatusRunnable(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void run() {
        this.configurable.offlineSymbolTableStatusLabel.setText("None");
        this.configurable.offlineSymbolTableStatusLabel.setIcon(RaldeVoIcons.RED_X_16x16);
        this.configurable.offlineSymbolTableStatusLabel.setToolTipText("No offline symbol table has been generated for this connection.");
    }
}
