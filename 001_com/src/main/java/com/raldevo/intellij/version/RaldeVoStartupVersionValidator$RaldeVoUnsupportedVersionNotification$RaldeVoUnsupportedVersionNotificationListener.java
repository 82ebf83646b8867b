/*
 * Handles clicks on the notification's links: any click expires the notification. When the link's
 * description equals the details action, the stored URL opens in a browser, deferred through
 * invokeLater.
 */
package com.raldevo.intellij.version;

import com.intellij.ide.BrowserUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.openapi.application.ApplicationManager;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;

class RaldeVoUnsupportedVersionNotificationListener implements NotificationListener {
    private final String url;

    RaldeVoUnsupportedVersionNotificationListener(@NotNull String url) {
        this.url = url;
    }

    @Override
    public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
        // Runs before the description check, so a click on any link closes the notification.
        notification.expire();

        if (RaldeVoUnsupportedVersionNotification.DETAILS_ACTION.equals(event.getDescription())) {
            ApplicationManager.getApplication().invokeLater(() -> {
                // open upgrade link in browser
                BrowserUtil.browse(url);
            });
        }
    }
}
