/*
 * Holds the execution environment for an Apex offline debugger run and produces no execution
 * result of its own, so no process or console is created when this state is executed.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerRunProfileState implements RunProfileState {
    private final ExecutionEnvironment environment;

    public ApexOfflineDebuggerRunProfileState(@NotNull ExecutionEnvironment environment) {
        this.environment = environment;
    }

    @Override
    @Nullable
    public ExecutionResult execute(Executor executor, @NotNull ProgramRunner programRunner) {
        // The debug session is opened by the runner's doExecute through XDebuggerManager instead
        // of by executing this state.
        return null;
    }
}
