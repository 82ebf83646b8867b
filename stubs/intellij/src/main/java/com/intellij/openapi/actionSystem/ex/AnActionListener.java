// Stand-in for the IntelliJ Platform: hears actions being run.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.AnActionResult;
import com.intellij.util.messages.Topic;

public interface AnActionListener {
    Topic<AnActionListener> TOPIC = new Topic<>("action changes", AnActionListener.class);

    default void beforeActionPerformed(AnAction action, AnActionEvent event) {}

    default void afterActionPerformed(AnAction action, AnActionEvent event, AnActionResult result) {}
}
