/*
 * Base holder pairing a running process's handler with the console that shows its output. Both
 * start as given to the constructor, may be null, and can be replaced later through the setters,
 * so callers must null-check each getter's result.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.ui.ConsoleView;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractExecutionDetails {

    private OSProcessHandler   processHandler;
    private ConsoleView        consoleView;

    protected AbstractExecutionDetails(@Nullable final OSProcessHandler processHandler, @Nullable final ConsoleView consoleView) {
        this.processHandler = processHandler;
        this.consoleView = consoleView;
    }

    @Nullable
    public OSProcessHandler getProcessHandler() {
        return processHandler;
    }

    public void setProcessHandler(@Nullable final OSProcessHandler processHandler) {
        this.processHandler = processHandler;
    }

    @Nullable
    public ConsoleView getConsoleView() {
        return consoleView;
    }

    public void setConsoleView(@Nullable final ConsoleView consoleView) {
        this.consoleView = consoleView;
    }
}
