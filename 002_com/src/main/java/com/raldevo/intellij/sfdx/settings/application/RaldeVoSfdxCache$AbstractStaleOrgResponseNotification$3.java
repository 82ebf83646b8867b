/*
 * Handles the Remind me later button by expiring the notification and nothing else. No refresh
 * runs and the cache is untouched. Whether the warning comes back is left to the cache's quiet
 * period between stale warnings.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

class RaldeVoSfdxCache$AbstractStaleOrgResponseNotification$3 extends NotificationAction {
    final RaldeVoSfdxCache$AbstractStaleOrgResponseNotification owner;

    /**
     * @param owner the notification that holds this action
     * @param text  The action text.
     */
    RaldeVoSfdxCache$AbstractStaleOrgResponseNotification$3(RaldeVoSfdxCache$AbstractStaleOrgResponseNotification owner, String text) {
        super(text);
        this.owner = owner;
    }

    public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
        notification.expire();
    }
}
