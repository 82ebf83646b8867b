/*
 * Shows an error notification for a module whose configuration failed validation. The body is the
 * validation description followed by Resolve and Ignore links. Clicking either link expires the
 * notification and then either schedules a resolve attempt or marks the module as ignored. If
 * resolving returns false, the module is revalidated, which can raise a fresh notification. The
 * static expire method clears every notification of this type in the module's project that belongs
 * to that module.
 */
package com.raldevo.intellij.moduletype;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Comparing;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;

public class RaldeVoInvalidModuleNotification extends Notification {

    /**
     * Kept so that expire(Module) can pick out the notifications raised for one module among all
     * of this type in the project.
     */
    private final Module module;

    public RaldeVoInvalidModuleNotification(@NotNull Module module,
                                                     @NotNull RaldeVoModuleValidationResult validationResult) {
        super("RaldeVo", getTitle(module), getContent(validationResult),
                NotificationType.ERROR,
                new RaldeVoInvalidModuleNotificationListener(module, validationResult));

        this.module = module;
    }

    private static String getTitle(@NotNull Module module) {
        return "Invalid configuration for module '" + module.getName() + "'";
    }

    private static String getContent(@NotNull RaldeVoModuleValidationResult validationResult) {
        String content = validationResult.getDescription(true);

        // Link targets must match the actions handled by the notification listener below
        content += "<a href=\"resolve\">Resolve</a>&nbsp;&nbsp;<a href=\"ignore\">Ignore</a>";

        return content;
    }

    public Module getModule() {
        return this.module;
    }

    public static void expire(@NotNull Module module) {
        NotificationsManager notificationsManager = NotificationsManager.getNotificationsManager();

        // When no notifications manager is available, nothing is expired and the call returns
        // quietly.
        if (notificationsManager != null) {
            RaldeVoInvalidModuleNotification[] notifications = notificationsManager.getNotificationsOfType(
                    RaldeVoInvalidModuleNotification.class, module.getProject());

            if (notifications != null && notifications.length > 0) {
                for (RaldeVoInvalidModuleNotification notification : notifications) {
                    // Comparing.equal tolerates nulls, so a notification with no module never
                    // matches and is left alone.
                    if (Comparing.equal(module, notification.getModule())) {
                        notification.expire();
                    }
                }
            }
        }
    }

    private static class RaldeVoInvalidModuleNotificationListener implements NotificationListener {
        private final Module module;
        private final RaldeVoModuleValidationResult validationResult;

        public RaldeVoInvalidModuleNotificationListener(@NotNull Module module,
                                                                 @NotNull RaldeVoModuleValidationResult validationResult) {
            this.module = module;
            this.validationResult = validationResult;
        }

        @Override
        public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
            // Expiring first removes the notification for any link, including an href that matches
            // neither action.
            notification.expire();

            final String action = event.getDescription();
            if (RESOLVE_ACTION.equals(action)) {
                // Resolution is deferred with invokeLater instead of running inside the hyperlink
                // callback; a false result triggers a revalidation of the same module.
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (!RaldeVoModuleValidator.resolve(module, validationResult)) {
                            RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
                        }
                    }
                });
            } else if (IGNORE_ACTION.equals(action)) {
                // Unlike resolve, ignore runs at once inside the callback.
                RaldeVoModuleValidator.ignore(this.module);
            }
        }

        /**
         * These values must equal the href targets written by getContent, or the clicks fall
         * through with no action.
         */
        private static final String RESOLVE_ACTION = "resolve";
        private static final String IGNORE_ACTION = "ignore";
    }
}
