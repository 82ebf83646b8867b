/*
 * Runnable that removes the SDK tied to one connection from the configurable's project.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.sdktype.RaldeVoSdkType;

class RemoveSdkTask implements Runnable {
    final RaldeVoConnection connection;
    final RaldeVoProjectConfigurable configurable;

    RemoveSdkTask(RaldeVoProjectConfigurable configurable, RaldeVoConnection connection) {
        this.configurable = configurable;
        this.connection = connection;
    }

    public void run() {
        // The project is read when the task runs, not when it is built; without a project the task
        // does nothing.
        if (configurable.project != null) {
            RaldeVoSdkType.removeSdk(configurable.project, connection);
        }
    }
}
