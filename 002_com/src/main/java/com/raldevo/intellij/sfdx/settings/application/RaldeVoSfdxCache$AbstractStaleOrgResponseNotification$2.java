/*
 * Handles the Force refresh button. It expires the notification and calls the owner's
 * handleRefresh with shallow set to false, so the refresh also queries each connection's status.
 * The plain Refresh action passes true instead.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

class RaldeVoSfdxCache$AbstractStaleOrgResponseNotification$2 extends NotificationAction {
    final RaldeVoSfdxCache$AbstractStaleOrgResponseNotification owner;

    /**
     * @param owner the notification that holds this action
     * @param text  The action text.
     */
    RaldeVoSfdxCache$AbstractStaleOrgResponseNotification$2(RaldeVoSfdxCache$AbstractStaleOrgResponseNotification owner, String text) {
        super(text);
        this.owner = owner;
    }

    public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
        notification.expire();
        this.owner.handleRefresh(false);
    }
}
