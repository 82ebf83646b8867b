// Stand-in for the IntelliJ Platform: the debug sessions and breakpoints of a project.
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XDebuggerManager {
    public static final com.intellij.util.messages.Topic<XDebuggerManagerListener> TOPIC = new com.intellij.util.messages.Topic<>("XDebuggerManager events", XDebuggerManagerListener.class);

    public static XDebuggerManager getInstance(@NotNull Project project) { return project.getService(XDebuggerManager.class); }

    public abstract @NotNull XBreakpointManager getBreakpointManager();

    public abstract @Nullable XDebugSession getCurrentSession();

    public abstract @NotNull XDebugSession startSession(@NotNull ExecutionEnvironment environment, @NotNull XDebugProcessStarter processStarter)
            throws ExecutionException;
}
