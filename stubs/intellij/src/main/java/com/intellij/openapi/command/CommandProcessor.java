// Stand-in for the IntelliJ Platform: runs changes as one undoable command.
package com.intellij.openapi.command;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

public class CommandProcessor {
    private static final CommandProcessor INSTANCE = new CommandProcessor();

    public static CommandProcessor getInstance() { return INSTANCE; }

    public void executeCommand(Project project, Runnable command, String name, Object groupId) { command.run(); }

    public void runUndoTransparentAction(Runnable action) { action.run(); }

    public void addAffectedDocuments(Project project, Document... documents) {}

    /** The project of the command being run; commands are not tracked here. */
    public Project getCurrentCommandProject() { return null; }
}
