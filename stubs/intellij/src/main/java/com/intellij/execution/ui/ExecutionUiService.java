// Stand-in for the IntelliJ Platform: shows run content.
package com.intellij.execution.ui;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.runners.ExecutionEnvironment;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExecutionUiService {
    private static final ExecutionUiService INSTANCE = new ExecutionUiService();

    public static @NotNull ExecutionUiService getInstance() { return INSTANCE; }

    /**
     * Shows nothing here: it only wraps the result in a descriptor and starts the process
     * handler's notifications.
     */
    public @Nullable RunContentDescriptor showRunContent(@NotNull ExecutionResult executionResult, @NotNull ExecutionEnvironment environment) {
        ExecutionConsole console = executionResult.getExecutionConsole();
        RunContentDescriptor descriptor = new RunContentDescriptor(console, executionResult.getProcessHandler(),
                console == null ? null : console.getComponent(), environment.getRunProfile().getName());
        if (executionResult.getProcessHandler() != null) executionResult.getProcessHandler().startNotify();
        return descriptor;
    }
}
