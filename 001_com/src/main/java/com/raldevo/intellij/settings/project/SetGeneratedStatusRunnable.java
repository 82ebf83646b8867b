/*
 * Shows the "generated" state of the offline symbol table in the status label. It sets text with
 * the connection's generation date, a green check icon, and a tooltip that names the date and the
 * output path.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.RaldeVoIcons;

class SetGeneratedStatusRunnable implements Runnable {

    private final RaldeVoProjectConfigurable configurable;
    private final RaldeVoConnection connection;
    private final String offlineSymbolTablePath;

    SetGeneratedStatusRunnable(RaldeVoProjectConfigurable configurable, RaldeVoConnection connection, String offlineSymbolTablePath) {
        this.configurable = configurable;
        this.connection = connection;
        this.offlineSymbolTablePath = offlineSymbolTablePath;
    }

    /**
     * The date is read from the connection when run executes, not when the runnable is built. It
     * is read twice, once for the text and once for the tooltip.
     */
    public void run() {
        this.configurable.offlineSymbolTableStatusLabel.setText("Generated on " + connection.getOfflineSymbolTableGenerationDate());
        this.configurable.offlineSymbolTableStatusLabel.setIcon(RaldeVoIcons.GREEN_CHECKMARK_16x16);
        this.configurable.offlineSymbolTableStatusLabel.setToolTipText("An offline symbol table was generated for this connection on " + connection.getOfflineSymbolTableGenerationDate() + " into " + offlineSymbolTablePath);
    }
}
