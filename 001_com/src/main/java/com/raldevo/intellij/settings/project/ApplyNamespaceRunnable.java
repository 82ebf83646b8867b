/*
 * Applies a retrieved organization namespace on the UI thread. RetrieveNamespaceTask posts it
 * through invokeLater, and run stores it on the selected connection, shows it in the display label
 * and sets the modified flag.
 */
package com.raldevo.intellij.settings.project;

class ApplyNamespaceRunnable implements Runnable {
    private final RetrieveNamespaceTask task;
    private final String organizationNamespace;

    ApplyNamespaceRunnable(RetrieveNamespaceTask task, String organizationNamespace) {
        this.task = task;
        this.organizationNamespace = organizationNamespace;
    }

    public void run() {
        this.task.configurable.selectedConnection.setOrganizationNamespace(this.organizationNamespace);
        this.task.configurable.organizationNamespaceDisplayLabel.setText(this.organizationNamespace);
        this.task.configurable.modified = true;
    }
}
