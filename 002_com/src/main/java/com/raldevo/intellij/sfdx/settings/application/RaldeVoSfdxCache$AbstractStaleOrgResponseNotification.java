/*
 * Base warning notification for a stale connection list. It is marked important and shown with
 * full content. It wires up its action buttons and leaves the refresh itself to subclasses through
 * handleRefresh: Refresh passes shallow true and Force refresh passes false. Remind me later only
 * expires the notification.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.impl.NotificationFullContent;

import org.jetbrains.annotations.NotNull;

abstract class RaldeVoSfdxCache$AbstractStaleOrgResponseNotification extends Notification implements NotificationFullContent {
    protected RaldeVoSfdxCache$AbstractStaleOrgResponseNotification(@NotNull String message, boolean includeForceRefresh) {
        super("RaldeVo", "Illuminated Cloud", message, NotificationType.WARNING);

        this.setImportant(true);

        // Always include Refresh and Remind Me Later
        addAction(new RaldeVoSfdxCache$AbstractStaleOrgResponseNotification$1(this, "Refresh"));

        // Force refresh is added only when the subclass asks for it.
        if (includeForceRefresh) {
            addAction(new RaldeVoSfdxCache$AbstractStaleOrgResponseNotification$2(this, "Force refresh"));
        }

        addAction(new RaldeVoSfdxCache$AbstractStaleOrgResponseNotification$3(this, "Remind me later"));

        addAction(new RaldeVoSfdxCache$AbstractStaleOrgResponseNotification$4(this, "Configure..."));
    }

    protected abstract void handleRefresh(boolean shallow);
}
