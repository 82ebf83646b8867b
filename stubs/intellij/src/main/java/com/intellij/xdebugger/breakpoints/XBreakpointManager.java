// Stand-in for the IntelliJ Platform: the breakpoints of a project.
package com.intellij.xdebugger.breakpoints;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface XBreakpointManager {
    <B extends XBreakpoint<P>, P extends XBreakpointProperties> @NotNull Collection<? extends B> getBreakpoints(@NotNull XBreakpointType<B, P> type);

    <B extends XBreakpoint<P>, P extends XBreakpointProperties> void addBreakpointListener(@NotNull XBreakpointType<B, P> type, @NotNull XBreakpointListener<B> listener);

    <B extends XBreakpoint<P>, P extends XBreakpointProperties> void removeBreakpointListener(@NotNull XBreakpointType<B, P> type, @NotNull XBreakpointListener<B> listener);
}
