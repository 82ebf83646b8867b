/*
 * Handles the Configure button. It expires the notification and opens the plugin's application
 * settings on the Salesforce CLI tab, where the stale cache behavior is chosen.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

class RaldeVoSfdxCache$AbstractStaleOrgResponseNotification$4 extends NotificationAction {
    final RaldeVoSfdxCache$AbstractStaleOrgResponseNotification owner;

    /**
     * @param owner the notification that holds this action
     * @param text  The action text.
     */
    RaldeVoSfdxCache$AbstractStaleOrgResponseNotification$4(RaldeVoSfdxCache$AbstractStaleOrgResponseNotification owner, String text) {
        super(text);
        this.owner = owner;
    }

    public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
        notification.expire();

        // The user wants to configure the cache action
        ShowSettingsUtil util = ShowSettingsUtil.getInstance();
        // The dialog opens only when a ShowSettingsUtil instance is returned; otherwise the click
        // just closes the notification.
        if (util != null) {
            Project project = e.getProject();
            RaldeVoApplicationConfigurable configurable = new RaldeVoApplicationConfigurable(project);
            // The project comes from the click event and may be null. showSfdxTab is passed as the
            // setup step, so the dialog opens on that tab.
            util.editConfigurable(project, configurable, configurable::showSfdxTab);
        }
    }
}
