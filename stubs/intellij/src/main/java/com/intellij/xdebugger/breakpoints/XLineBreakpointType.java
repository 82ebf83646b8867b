// Stand-in for the IntelliJ Platform: a kind of line breakpoint.
package com.intellij.xdebugger.breakpoints;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;

public abstract class XLineBreakpointType<P extends XBreakpointProperties> extends XBreakpointType<XLineBreakpoint<P>, P> {
    public enum StandardPanels { SUSPEND_POLICY, ACTIONS, DEPENDENCY }

    protected XLineBreakpointType(@NotNull String id, @NotNull String title) { super(id, title); }

    public abstract @Nullable P createBreakpointProperties(@NotNull VirtualFile file, int line);

    public boolean canPutAt(@NotNull VirtualFile file, int line, @NotNull Project project) { return false; }

    public EnumSet<StandardPanels> getVisibleStandardPanels() { return EnumSet.allOf(StandardPanels.class); }
}
