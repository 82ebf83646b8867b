// Stand-in for the IntelliJ Platform: the persisted settings of one breakpoint.
package com.intellij.xdebugger.breakpoints;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XBreakpointProperties<T> {
    public abstract @Nullable T getState();

    public abstract void loadState(@NotNull T state);
}
