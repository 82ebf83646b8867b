// Stand-in for the IntelliJ Platform: a breakpoint.
package com.intellij.xdebugger.breakpoints;

import org.jetbrains.annotations.Nullable;

public interface XBreakpoint<P extends XBreakpointProperties> {
    boolean isEnabled();

    @Nullable P getProperties();
}
