/*
 * Notification subclass that takes its group's display id and attaches any actions given at
 * construction, so a caller can build a notification with its actions in one expression.
 */
package com.raldevo.intellij.util;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

class RaldeVoNotification extends Notification {
    /**
     * Shared empty result used when no notifications manager is available.
     */
    static final RaldeVoNotification[] EMPTY_ARRAY = new RaldeVoNotification[0];

    RaldeVoNotification(
            @NotNull NotificationGroup notificationGroup,
            @NotNull String title,
            @NotNull String message,
            @NotNull NotificationType notificationType,
            @NotNull AnAction... actions) {
        super(notificationGroup.getDisplayId(), title, message, notificationType);
        // An empty actions array adds nothing.
        if (!ArrayUtil.isEmpty(actions)) {
            for (AnAction action : actions) {
                this.addAction(action);
            }
        }
    }
}
