// Stand-in for the IntelliJ Platform: runs a change as an undoable write command.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

public final class WriteCommandAction {
    private WriteCommandAction() {
    }

    public static void runWriteCommandAction(Project project, Runnable runnable) {
        ApplicationManager.getApplication().runWriteAction(runnable);
    }
}
