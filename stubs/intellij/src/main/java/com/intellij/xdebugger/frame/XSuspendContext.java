// Stand-in for the IntelliJ Platform: the state of a suspended debuggee.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.Nullable;

public abstract class XSuspendContext {
    public @Nullable XExecutionStack getActiveExecutionStack() { return null; }
}
