/*
 * Runs a cancellable modal task that first asks the Salesforce CLI to clean stale entries from its
 * org list and then rebuilds the cache's connection list in shallow mode. A null clean response is
 * skipped silently. A non-zero status is reported as an error notification in the event log. In
 * every case the shallow refresh still runs afterwards.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.sfdx.command.SfdxForceOrgListResponse;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

class RaldeVoSfdxCache$3 extends Task.Modal {
    final Project project;
    final RaldeVoSfdxCache cache;

    /**
     * @param instance       the cache whose connection list is cleaned
     * @param taskProject    the project of the task
     * @param title          Message for "progress" status
     * @param canBeCancelled indicates whether "cancel" operation is permitted
     * @param project        the project whose connections are cleaned
     */
    RaldeVoSfdxCache$3(RaldeVoSfdxCache instance, Project taskProject, String title, boolean canBeCancelled, Project project) {
        super(taskProject, title, canBeCancelled);
        this.cache = instance;
        this.project = project;
    }

    public void run(@NotNull final ProgressIndicator progressIndicator) {
        progressIndicator.setText("Removing stale Salesforce CLI connections");
        SfdxForceOrgListResponse orgListCleanResponse = SfdxUtil.runSfdxForceOrgListClean(project);
        if(orgListCleanResponse != null) {
            // The guard keeps the Gson serialization of the whole response from running unless
            // debug logging is on.
            if(RaldeVoSfdxCache.LOG.isDebugEnabled()) {
                RaldeVoSfdxCache.LOG.debug("Loaded the following org information from Salesforce CLI:\n" + IcDebugUtil.DEBUG_GSON.toJson(orgListCleanResponse));
            }

            // Any non-zero status counts as a failure, and an empty or null message is shown as
            // <unknown>.
            if(orgListCleanResponse.status != 0) {
                String msg = "Failed to remove stale entries from the org list using the Salesforce CLI:" +
                    "\n• status = " + orgListCleanResponse.status +
                    "\n• message = " + (StringUtil.isNotEmpty(orgListCleanResponse.message) ? orgListCleanResponse.message : "<unknown>");
                IcNotificationUtil.notify(project, "Error", msg, NotificationType.ERROR, IcNotificationUtil.EVENT_LOG);
            }
        }

        // Shallow mode skips the per-connection status queries, so only the list itself is
        // reloaded.
        progressIndicator.setText("Refreshing Salesforce CLI connection list");
        cache.refreshConnectionList(project, /*shallow*/ true);
    }
}
