// Stand-in for the IntelliJ Platform: decides whether a toolbar decorator button is enabled.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;

@FunctionalInterface
public interface AnActionButtonUpdater {
    boolean isEnabled(AnActionEvent e);
}
