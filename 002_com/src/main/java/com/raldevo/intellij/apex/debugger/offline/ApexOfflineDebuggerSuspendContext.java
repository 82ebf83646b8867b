/*
 * Supplies the debugger with the single execution stack built from one offline Apex log, and
 * reports that stack as the active one.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexOfflineDebuggerListener;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XSuspendContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerSuspendContext extends XSuspendContext {
    private final ApexOfflineDebuggerExecutionStack executionStack;

    /**
     * The whole log text is parsed into the stack once, at construction. The listener may be null.
     */
    public ApexOfflineDebuggerSuspendContext(@NotNull Project project,
                                             @NotNull String logBody,
                                             @NotNull String sessionName,
                                             @Nullable ApexOfflineDebuggerListener listener) {
        this.executionStack =
            new ApexOfflineDebuggerExecutionStack(project, logBody, sessionName, listener);
    }

    @Nullable
    @Override
    public XExecutionStack getActiveExecutionStack() {
        return this.executionStack;
    }

}
