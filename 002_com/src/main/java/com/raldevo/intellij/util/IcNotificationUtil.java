/*
 * Central entry point for showing notifications. Each notify method wraps the message in a
 * RaldeVoNotification or its full-content variant and posts it on the platform notification bus,
 * for a project that may be null. The public groups decide where a notification appears: either
 * only in the log, or as a balloon on a named tool window. TOOL_WINDOW_IDS lists those same tool
 * window ids so that hideBalloonNotifications can clear their balloons. The overloads without
 * escapeMessage escape the message by default.
 */
package com.raldevo.intellij.util;

import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public final class IcNotificationUtil {
    /**
     * Prefix for every group id below, which keeps each group id distinct.
     */
    public static final String DISPLAY_ID = "RaldeVo";
    /**
     * Log-only group: its notifications are recorded in the log without a balloon.
     */
    public static final NotificationGroup STATUS_BAR = NotificationGroup.logOnlyGroup(DISPLAY_ID + "StatusBar");
    /**
     * Tool window groups show balloons on the tool window named by the second argument. The third
     * argument says whether they are also logged by default: true for the first four groups and
     * false for the rest.
     */
    public static final NotificationGroup EVENT_LOG = NotificationGroup.toolWindowGroup(DISPLAY_ID + "EventLog", "Event Log", true);
    public static final NotificationGroup MESSAGES = NotificationGroup.toolWindowGroup(DISPLAY_ID + "Messages", "Messages", true);
    public static final NotificationGroup DEBUG = NotificationGroup.toolWindowGroup(DISPLAY_ID + "Debug", "Debug", true);
    public static final NotificationGroup PROBLEMS = NotificationGroup.toolWindowGroup(DISPLAY_ID + "Problems", "Illuminated Cloud", true);
    public static final NotificationGroup ANONYMOUS_APEX = NotificationGroup.toolWindowGroup(DISPLAY_ID + "AnonymousApex", "Anonymous Apex", false);
    public static final NotificationGroup SOQL_QUERY = NotificationGroup.toolWindowGroup(DISPLAY_ID + "SoqlQuery", "SOQL Query", false);
    public static final NotificationGroup LOG_ANALYZER = NotificationGroup.toolWindowGroup(DISPLAY_ID + "LogAnalyzer", "Log Analyzer", false);
    public static final NotificationGroup SALESFORCE_FUNCTIONS = NotificationGroup.toolWindowGroup(DISPLAY_ID + "SalesforceFunctions", "Salesforce Functions", false);

    private static final String EVENT_LOG_TOOL_WINDOW_ID = "Event Log";

    /**
     * Must stay in step with the tool window ids of the groups above. A window missing from this
     * list keeps its balloon when hideBalloonNotifications runs.
     */
    private static final String[] TOOL_WINDOW_IDS = new String[] { EVENT_LOG_TOOL_WINDOW_ID, "Messages", "Debug", "Illuminated Cloud",
            "Anonymous Apex", "SOQL Query", "Log Analyzer", "Salesforce Functions" };

    private IcNotificationUtil() {
    }

    public static void notify(
            @Nullable Project project,
            @NotNull String title,
            @NotNull String message,
            @NotNull NotificationType notificationType,
            @NotNull NotificationGroup notificationGroup,
            @NotNull AnAction... actions) {
        notify(project, title, message, notificationType, notificationGroup, true, actions);
    }

    public static void notify(
            @Nullable Project project,
            @NotNull String title,
            @NotNull String message,
            @NotNull NotificationType notificationType,
            @NotNull NotificationGroup notificationGroup,
            boolean escapeMessage,
            @NotNull AnAction... actions) {
        // Escaping turns markup characters into entities, so "a < b" is shown as text rather than
        // read as HTML. Pass false only for messages that already hold intended markup.
        Notifications.Bus.notify(
                new RaldeVoNotification(
                        notificationGroup,
                        title,
                        escapeMessage ? StringUtil.escapeXmlEntities(message) : message,
                        notificationType,
                        actions),
                project);
    }

    /**
     * Display a notification whose balloon shows its full content.
     */
    public static void notifyFullContent(
            @Nullable Project project,
            @NotNull String title,
            @NotNull String message,
            @NotNull NotificationType notificationType,
            @NotNull NotificationGroup notificationGroup,
            @NotNull AnAction... actions) {
        notifyFullContent(project, title, message, notificationType, notificationGroup, true, actions);
    }

    /**
     * Display a notification whose balloon shows its full content.
     */
    public static void notifyFullContent(
            @Nullable Project project,
            @NotNull String title,
            @NotNull String message,
            @NotNull NotificationType notificationType,
            @NotNull NotificationGroup notificationGroup,
            boolean escapeMessage,
            @NotNull AnAction... actions) {
        // Same flow as notify, differing only in the notification class that is created.
        Notifications.Bus.notify(
                new RaldeVoNotificationFullContent(
                        notificationGroup,
                        title,
                        escapeMessage ? StringUtil.escapeXmlEntities(message) : message,
                        notificationType,
                        actions),
                project);
    }

    /**
     * Hides open tool window balloons and the balloons of every RaldeVoNotification in
     * the project. A null project is a no-op.
     */
    public static void hideBalloonNotifications(@Nullable Project project) {
        if (project == null) {
            return;
        }

        // Hide tool window balloons for the Illuminated Cloud tool windows
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        // A window may have no balloon, which gives null, and a disposed balloon needs no hiding.
        for (String toolWindowId : TOOL_WINDOW_IDS) {
            Balloon toolWindowBalloon = toolWindowManager.getToolWindowBalloon(toolWindowId);
            if (toolWindowBalloon != null && !toolWindowBalloon.isDisposed()) {
                toolWindowBalloon.hide();
            }
        }

        // Hide balloons of Illuminated Cloud notifications
        NotificationsManager notificationsManager = NotificationsManager.getNotificationsManager();
        RaldeVoNotification[] icNotifications;
        // If the manager is unavailable, fall back to an empty array so that nothing is hidden.
        if (notificationsManager != null) {
            icNotifications = notificationsManager.getNotificationsOfType(RaldeVoNotification.class, project);
        }
        else {
            icNotifications = RaldeVoNotification.EMPTY_ARRAY;
        }
        if (!ArrayUtil.isEmpty(icNotifications)) {
            for (RaldeVoNotification notification : icNotifications) {
                // Only the balloon is hidden here; nothing in this loop expires the notification.
                notification.hideBalloon();
            }
        }
    }
}
