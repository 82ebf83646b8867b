/*
 * Error notification for a module that failed validation; it shows the result's description and
 * offers two actions. Resolve expires the balloon and, once indexing has finished, asks
 * RaldeVoModuleValidator to resolve the problem; if that returns false, the module is revalidated
 * and notified again. Ignore expires the balloon and tells the validator to ignore the module. The
 * static expire closes every such notification still open for one module.
 */
package com.raldevo.intellij.plugin.moduleType.validation;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.NotificationsManager;
import com.intellij.notification.impl.NotificationFullContent;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;

public class RaldeVoInvalidModuleNotification extends Notification implements NotificationFullContent {
    /**
     * Kept so that expire(Module) can tell which notification belongs to which module.
     */
    private final com.intellij.openapi.module.Module module;

    public RaldeVoInvalidModuleNotification(@NotNull com.intellij.openapi.module.Module module, @NotNull RaldeVoModuleValidationResult validationResult) {
        super("RaldeVo", "Invalid configuration for module '" + module.getName() + "'",
                validationResult.getDescription(true), NotificationType.ERROR);
        this.module = module;
        setImportant(true);

        addAction(new NotificationAction("Resolve") {
            @Override
            public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
                // Expiring first means the balloon does not stay on screen while resolution runs.
                notification.expire();
                // smartInvokeLater waits until the project leaves dumb mode (indexing) before
                // running the resolve.
                DumbService.getInstance(module.getProject()).smartInvokeLater(() -> {
                    // A false result from resolve leads to revalidation, so any problem still left
                    // is reported again.
                    if (!RaldeVoModuleValidator.resolve(module, validationResult)) {
                        RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
                    }
                });
            }
        });

        addAction(new NotificationAction("Ignore") {
            @Override
            public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
                notification.expire();
                RaldeVoModuleValidator.ignore(module);
            }
        });
    }

    public com.intellij.openapi.module.Module getModule() {
        return module;
    }

    public static void expire(@NotNull com.intellij.openapi.module.Module module) {
        final NotificationsManager notificationsManager = NotificationsManager.getNotificationsManager();
        if (notificationsManager != null) {
            // The lookup is per project, so notifications for other modules of the same project
            // come back too.
            final RaldeVoInvalidModuleNotification[] validationNotifications = notificationsManager.getNotificationsOfType(
                    RaldeVoInvalidModuleNotification.class, module.getProject());
            if (validationNotifications != null && validationNotifications.length > 0) {
                for (RaldeVoInvalidModuleNotification validationNotification : validationNotifications) {
                    // Comparing.equal is a null-safe equality check; only notifications for this
                    // module are expired, and the others stay open.
                    if (Comparing.equal(module, validationNotification.getModule())) {
                        validationNotification.expire();
                    }
                }
            }
        }
    }
}
