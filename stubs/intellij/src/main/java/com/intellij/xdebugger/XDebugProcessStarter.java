// Stand-in for the IntelliJ Platform: creates the debug process of a new session.
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;
import org.jetbrains.annotations.NotNull;

public abstract class XDebugProcessStarter {
    public abstract @NotNull XDebugProcess start(@NotNull XDebugSession session) throws ExecutionException;
}
