/*
 * Variant of RaldeVoNotification that also implements the platform's NotificationFullContent
 * marker, which asks the balloon to show the whole message rather than cutting it short.
 */
package com.raldevo.intellij.util;

import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.notification.impl.NotificationFullContent;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

class RaldeVoNotificationFullContent extends RaldeVoNotification implements NotificationFullContent {
    RaldeVoNotificationFullContent(
            @NotNull NotificationGroup notificationGroup,
            @NotNull String title,
            @NotNull String message,
            @NotNull NotificationType notificationType,
            @NotNull AnAction... actions) {
        // No actions are passed here, so the parent receives an empty array and the loop below
        // adds each action exactly once.
        super(notificationGroup, title, message, notificationType);
        if (!ArrayUtil.isEmpty(actions)) {
            for (AnAction action : actions) {
                this.addAction(action);
            }
        }
    }
}
