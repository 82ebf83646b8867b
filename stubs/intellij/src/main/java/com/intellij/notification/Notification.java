// Stand-in for the IntelliJ Platform: a notification (balloon and event log entry).
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;

import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;

public class Notification {
    private final String title;
    private final String content;
    private final NotificationType type;
    private final List<AnAction> actions = new ArrayList<>();
    private Icon icon;
    private boolean expired;

    public Notification(String groupId, String title, String content, NotificationType type) {
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public NotificationType getType() { return type; }
    public Icon getIcon() { return icon; }
    public Notification setIcon(Icon icon) { this.icon = icon; return this; }
    /**
     * The flag is ignored here, while IntelliJ records it.
     */
    public Notification setImportant(boolean important) { return this; }
    public List<AnAction> getActions() { return actions; }
    public Notification addAction(AnAction action) {
        if (action instanceof NotificationAction) ((NotificationAction) action).notification = this;
        actions.add(action);
        return this;
    }
    public boolean isExpired() { return expired; }

    public void expire() {
        expired = true;
        NotificationsManager.getNotificationsManager().remove(this);
    }

    /**
     * This does nothing here, while IntelliJ hides a shown balloon.
     */
    public void hideBalloon() {}
}
