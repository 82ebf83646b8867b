/*
 * A notification whose HTML body puts the message in a paragraph and appends a Details link. Its
 * listener opens the given URL when that link is clicked.
 */
package com.raldevo.intellij.version;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

import org.jetbrains.annotations.NotNull;

class RaldeVoUnsupportedVersionNotification extends Notification {
    /**
     * Used as the link's href and matched by the listener against the event description, so both
     * uses must stay equal.
     */
    static final String DETAILS_ACTION = "details";

    RaldeVoUnsupportedVersionNotification(VersionValidationType validationType, @NotNull String title, @NotNull String message, @NotNull String url, @NotNull NotificationType notificationType) {
        // The group id is "RaldeVo." plus the constant name, e.g.
        // "RaldeVo.IDE_VERSION".
        super("RaldeVo." + validationType.name(),
                title,
                "<p>" + message + "</p><a href=\"" + DETAILS_ACTION + "\">Details</a>",
                notificationType,
                new RaldeVoUnsupportedVersionNotificationListener(url));
    }

}
