/*
 * Uses the sfdx CLI in a modal progress task to set the connection name as an alias for the
 * username. If the call produces a response, the task renames the tab's selected connection and
 * marks the tab modified.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.SfdxForceAliasSetResponse;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.RaldeVoDebugUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$26 extends Task.Modal {
    final RaldeVoApplicationConnectionsTab tab;
    final String username;
    final String connectionName;

    RaldeVoApplicationConnectionsTab$26(RaldeVoApplicationConnectionsTab tab, Project project, String title, boolean canBeCancelled, String username, String connectionName) {
        super(project, title, canBeCancelled);
        this.tab = tab;
        this.username = username;
        this.connectionName = connectionName;
    }

    public void run(@NotNull ProgressIndicator progressIndicator) {
        // Indeterminate because the task is one blocking CLI call with no intermediate steps to
        // report.
        progressIndicator.setIndeterminate(true);
        progressIndicator.setText("Setting alias for \'" + this.username + "\' to \'" + this.connectionName + "\'");
        SfdxForceAliasSetResponse response = SfdxUtil.runSfdxForceAliasSet(null, this.username, this.connectionName);
        // The response is serialized to JSON only when debug logging is on.
        if(RaldeVoApplicationConnectionsTab.LOG.isDebugEnabled()) {
            RaldeVoApplicationConnectionsTab.LOG.debug("CLI returned:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(response));
        }

        // A null response leaves both the connection name and the modified flag untouched, so the
        // settings dialog sees no change.
        if(response != null) {
            this.tab.selectedConnection.setConnectionName(this.connectionName);
            this.tab.setModified(true);
        }

    }
}
