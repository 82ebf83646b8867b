// Stand-in for the IntelliJ Platform: a running debug session.
package com.intellij.xdebugger;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XDebugSession {
    @NotNull Project getProject();

    @NotNull String getSessionName();

    void setPauseActionSupported(boolean isSupported);

    void positionReached(@NotNull XSuspendContext suspendContext);

    @Nullable XStackFrame getCurrentStackFrame();

    ConsoleView getConsoleView();

    @NotNull RunContentDescriptor getRunContentDescriptor();

    boolean areBreakpointsMuted();

    void stop();

    @Nullable com.intellij.execution.configurations.RunProfile getRunProfile();

    @Nullable XSourcePosition getCurrentPosition();
}
