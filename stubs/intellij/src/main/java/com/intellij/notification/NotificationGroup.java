// Stand-in for the IntelliJ Platform: a group of notifications (registered as <notificationGroup> in plugin.xml).
package com.intellij.notification;

public final class NotificationGroup {
    private final String displayId;

    private NotificationGroup(String displayId) { this.displayId = displayId; }

    public static NotificationGroup toolWindowGroup(String displayId, String toolWindowId, boolean logByDefault) { return new NotificationGroup(displayId); }

    public static NotificationGroup logOnlyGroup(String displayId) { return new NotificationGroup(displayId); }

    public String getDisplayId() { return displayId; }
}
