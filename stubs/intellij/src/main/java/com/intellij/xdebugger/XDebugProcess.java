// Stand-in for the IntelliJ Platform: the debugger side of a debug session.
package com.intellij.xdebugger;

import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XDebugProcess {
    private final XDebugSession session;

    protected XDebugProcess(@NotNull XDebugSession session) { this.session = session; }

    public final @NotNull XDebugSession getSession() { return session; }

    protected @org.jetbrains.annotations.Nullable com.intellij.execution.process.ProcessHandler doGetProcessHandler() { return null; }

    /**
     * Here a null from doGetProcessHandler is returned as is, with nothing cached, while the
     * platform's class falls back to a default process handler.
     */
    public com.intellij.execution.process.ProcessHandler getProcessHandler() { return doGetProcessHandler(); }

    public abstract @NotNull XDebuggerEditorsProvider getEditorsProvider();

    public void sessionInitialized() {}

    public @Nullable ExecutionConsole createConsole() { return null; }

    public @Nullable XSmartStepIntoHandler<?> getSmartStepIntoHandler() { return null; }

    public void startStepOver(@Nullable XSuspendContext context) {}

    public void startStepInto(@Nullable XSuspendContext context) {}

    public void startStepInto(@NotNull com.intellij.xdebugger.stepping.XSmartStepIntoVariant variant, @Nullable XSuspendContext context) {}

    public void startStepOut(@Nullable XSuspendContext context) {}

    public void resume(@Nullable XSuspendContext context) {}

    public void runToPosition(@NotNull XSourcePosition position, @Nullable XSuspendContext context) {}

    public void stop() {}
}
