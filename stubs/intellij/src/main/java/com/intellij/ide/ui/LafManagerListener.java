// Stand-in for the IntelliJ Platform: notified when the look-and-feel (theme) changes.
package com.intellij.ide.ui;

import com.intellij.util.messages.Topic;

public interface LafManagerListener {
    Topic<LafManagerListener> TOPIC = new Topic<>("Look and feel changes", LafManagerListener.class);

    void lookAndFeelChanged(LafManager source);
}
