// Stand-in for the IntelliJ Platform: a breakpoint on a source line.
package com.intellij.xdebugger.breakpoints;

import org.jetbrains.annotations.NotNull;

public interface XLineBreakpoint<P extends XBreakpointProperties> extends XBreakpoint<P> {
    int getLine();

    @NotNull String getFileUrl();

    @NotNull String getShortFilePath();
}
