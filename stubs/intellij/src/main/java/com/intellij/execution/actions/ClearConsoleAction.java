// Stand-in for the IntelliJ Platform: the console's Clear All action.
package com.intellij.execution.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class ClearConsoleAction extends AnAction {
    @Override
    public void actionPerformed(AnActionEvent e) {}
}
