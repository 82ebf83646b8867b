// Stand-in for the IntelliJ Platform: marks a notification whose balloon shows all its content.
package com.intellij.notification.impl;

public interface NotificationFullContent {
}
