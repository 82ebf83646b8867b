/*
 * Suspends the offline debugger with exactly one execution stack, built once in the constructor
 * from the project, log body, session name and optional listener. getActiveExecutionStack returns
 * that same instance on every call.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.intellij.debugger.execution.ApexOfflineDebuggerListener;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XSuspendContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerSuspendContext extends XSuspendContext {

    private final ApexOfflineDebuggerExecutionStack executionStack;

    public ApexOfflineDebuggerSuspendContext(@NotNull final Project project,
                                             @NotNull final String logBody,
                                             @NotNull final String sessionName,
                                             @Nullable final ApexOfflineDebuggerListener debuggerListener) {
        // The listener may be null and is passed to the execution stack as given.
        executionStack = new ApexOfflineDebuggerExecutionStack(project, logBody, sessionName, debuggerListener);
    }

    @Nullable
    @Override
    public XExecutionStack getActiveExecutionStack() {
        return executionStack;
    }

}
