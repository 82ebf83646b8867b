// Stand-in for the IntelliJ Platform: the run tab of a process.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/**
 * Holds the console, process handler, component and display name passed to the constructor and
 * returns each one unchanged.
 */
public class RunContentDescriptor {
    private final ExecutionConsole executionConsole;
    private final ProcessHandler processHandler;
    private final JComponent component;
    private final String displayName;

    public RunContentDescriptor(@Nullable ExecutionConsole executionConsole, @Nullable ProcessHandler processHandler, JComponent component, String displayName) {
        this.executionConsole = executionConsole;
        this.processHandler = processHandler;
        this.component = component;
        this.displayName = displayName;
    }

    public @Nullable ExecutionConsole getExecutionConsole() { return executionConsole; }

    public @Nullable ProcessHandler getProcessHandler() { return processHandler; }

    public JComponent getComponent() { return component; }

    public String getDisplayName() { return displayName; }
}
