/*
 * Stale warning for the cached org list. It offers Force refresh, and it answers either refresh
 * button by starting a background refresh on the shared cache for the project it was created with.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nullable;

class RaldeVoSfdxCache$StaleOrgListResponseNotification extends RaldeVoSfdxCache$AbstractStaleOrgResponseNotification {

    private final Project project;

    RaldeVoSfdxCache$StaleOrgListResponseNotification(@Nullable Project project) {
        super("The Salesforce CLI connection list appears to be stale.", true);
        this.project = project;
    }

    @Override
    protected void handleRefresh(boolean shallow) {
        final RaldeVoSfdxCache cache = RaldeVoSfdxCache.getInstance();

        cache.refreshConnectionListInBackground(project, shallow);
    }
}
