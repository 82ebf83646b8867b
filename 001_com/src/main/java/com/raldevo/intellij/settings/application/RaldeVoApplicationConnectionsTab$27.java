/*
 * Shows a warning dialog with the given message and title, parented to the tab's connection
 * management panel; as a Runnable it can be queued to run later.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.openapi.ui.Messages;

class RaldeVoApplicationConnectionsTab$27 implements Runnable {

    final RaldeVoApplicationConnectionsTab tab;
    final String message;
    final String title;

    RaldeVoApplicationConnectionsTab$27(RaldeVoApplicationConnectionsTab tab, String message, String title) {
        this.tab = tab;
        this.message = message;
        this.title = title;
    }

    @Override
    public void run() {
        Messages.showWarningDialog(this.tab.connectionManagementPanel, this.message, this.title);
    }
}
