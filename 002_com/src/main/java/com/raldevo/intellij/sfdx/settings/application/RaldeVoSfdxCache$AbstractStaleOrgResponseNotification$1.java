/*
 * Handles the Refresh button. It expires the notification so it closes, then asks the owning
 * notification to refresh with shallow set to true. For the stale list notification, that starts a
 * background refresh without status queries.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

class RaldeVoSfdxCache$AbstractStaleOrgResponseNotification$1 extends NotificationAction {
    final RaldeVoSfdxCache$AbstractStaleOrgResponseNotification owner;

    /**
     * @param owner the notification that holds this action
     * @param text  The action text.
     */
    RaldeVoSfdxCache$AbstractStaleOrgResponseNotification$1(RaldeVoSfdxCache$AbstractStaleOrgResponseNotification owner, String text) {
        super(text);
        this.owner = owner;
    }

    public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
        notification.expire();
        this.owner.handleRefresh(true);
    }
}
