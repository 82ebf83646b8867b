// Stand-in for the IntelliJ Platform: the undo history of a project (none is kept here).
package com.intellij.openapi.command.undo;

import com.intellij.openapi.project.Project;

public class UndoManager {
    private static final UndoManager INSTANCE = new UndoManager();

    public static UndoManager getInstance(Project project) { return INSTANCE; }

    public boolean isUndoInProgress() { return false; }
}
