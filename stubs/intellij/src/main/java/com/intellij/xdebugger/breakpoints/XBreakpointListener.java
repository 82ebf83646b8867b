// Stand-in for the IntelliJ Platform: is told when breakpoints change.
package com.intellij.xdebugger.breakpoints;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

public interface XBreakpointListener<B extends XBreakpoint<?>> extends EventListener {
    default void breakpointAdded(@NotNull B breakpoint) {}

    default void breakpointRemoved(@NotNull B breakpoint) {}

    default void breakpointChanged(@NotNull B breakpoint) {}
}
