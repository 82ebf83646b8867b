/*
 * Defines the plugin's notification groups and a single helper that posts a notification to one of
 * them. The log-only group records messages without a balloon, and the other groups are each tied
 * to a tool window. notify escapes the message as XML, builds the notification from the chosen
 * group and publishes it on the IDE notification bus for the given project.
 */
package com.raldevo.intellij.util;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ToolWindowId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RaldeVoNotificationUtil {

    public static final String DISPLAY_ID = "RaldeVo";
    public static final NotificationGroup STATUS_BAR = NotificationGroup.logOnlyGroup("RaldeVoStatusBar");
    public static final NotificationGroup EVENT_LOG = NotificationGroup.toolWindowGroup("RaldeVoEventLog", "Event Log", true);
    public static final NotificationGroup MESSAGES = NotificationGroup.toolWindowGroup("RaldeVoMessages", ToolWindowId.MESSAGES_WINDOW, true);
    public static final NotificationGroup PROBLEMS = NotificationGroup.toolWindowGroup("RaldeVoProblems", "Illuminated Cloud", true);
    public static final NotificationGroup DEBUG = NotificationGroup.toolWindowGroup("RaldeVoDebug", ToolWindowId.DEBUG, true);

    private RaldeVoNotificationUtil() {
    }

    public static void notify(@Nullable Project project, @NotNull String title, @NotNull String message,
                              @NotNull NotificationType notificationType, @NotNull NotificationGroup notificationGroup) {
        // Escaping makes markup characters in the message appear as text instead of being read as
        // notification HTML, so a message containing <T> shows literally.
        Notification notification = notificationGroup.createNotification(title, StringUtil.escapeXml(message), notificationType, null);
        Notifications.Bus.notify(notification, project);
    }

}
