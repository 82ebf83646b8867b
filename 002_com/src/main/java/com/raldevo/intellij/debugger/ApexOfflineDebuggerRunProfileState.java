/*
 * Keeps the execution environment it is given when a run of the offline debugger starts, and
 * answers the platform's execute request for that run.
 */
package com.raldevo.intellij.debugger;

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

	@Nullable
	@Override
	public ExecutionResult execute(Executor executor, @NotNull ProgramRunner programRunner)
			 {
		// No execution result is produced here, which the nullable annotation on this method
		// allows.
		return null;
	}
}
