// Stand-in for the IntelliJ Platform: the result of starting a run: console, process and restart actions.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.actionSystem.AnAction;

public class DefaultExecutionResult implements ExecutionResult {
    private final ExecutionConsole console;
    private final ProcessHandler processHandler;
    private AnAction[] restartActions = new AnAction[0];

    public DefaultExecutionResult(ExecutionConsole console, ProcessHandler processHandler) {
        this.console = console;
        this.processHandler = processHandler;
    }

    /**
     * These are kept but never read here. The platform's result returns them from
     * getRestartActions.
     */
    public void setRestartActions(AnAction... restartActions) { this.restartActions = restartActions; }

    @Override
    public ExecutionConsole getExecutionConsole() { return console; }

    @Override
    public ProcessHandler getProcessHandler() { return processHandler; }
}
