/*
 * Runs a run profile through the platform's execution manager and shows its result in the run
 * content UI. execute fetches the profile state and hands the manager a callback; the manager
 * later calls doExecute, which saves open documents, starts the state and wraps its result in a
 * content descriptor. Subclasses may override doExecute to change how a state is started or shown.
 */
package com.raldevo.intellij.apex.runConfig;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ExecutionUiService;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.fileEditor.FileDocumentManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractProgramRunner implements ProgramRunner<RunnerSettings> {

    public void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException {
        RunProfileState state = environment.getState();
        // With no state there is nothing to run, so the call returns quietly and the execution
        // manager is never invoked.
        if (state == null) {
            return;
        }

        // The callback ignores the state the manager passes in (state1) and uses the state fetched
        // above, so the subclass hook always receives that same object.
        ExecutionManager.getInstance(environment.getProject())
                .startRunProfile(environment, state1 -> AbstractProgramRunner.this.doExecute(state, environment));
    }

    @Nullable
    protected RunContentDescriptor doExecute(@NotNull RunProfileState state, @NotNull ExecutionEnvironment environment) throws ExecutionException {
        // Unsaved editor changes are written to disk first so the run works on what the user
        // currently sees.
        FileDocumentManager.getInstance().saveAllDocuments();
        ExecutionResult result = state.execute(environment.getExecutor(), this);
        // A null execution result yields a null descriptor, meaning no run tab is opened.
        return result != null ? ExecutionUiService.getInstance().showRunContent(result, environment) : null;
    }
}
