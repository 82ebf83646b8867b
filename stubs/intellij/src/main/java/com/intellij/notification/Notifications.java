// Stand-in for the IntelliJ Platform: shows notifications (printed; kept until expired).
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public interface Notifications {
    final class Bus {
        private Bus() {}

        public static void notify(Notification notification) { notify(notification, null); }

        public static void notify(Notification notification, Project project) {
            // This prints to standard output, while IntelliJ shows a balloon instead.
            System.out.println("[Notification " + notification.getType() + "] " + notification.getTitle() + ": "
                    + notification.getContent().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            NotificationsManager.getNotificationsManager().add(notification, project);
        }
    }
}
