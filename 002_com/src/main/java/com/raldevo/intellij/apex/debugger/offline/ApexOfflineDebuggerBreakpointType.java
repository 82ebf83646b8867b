package com.raldevo.intellij.apex.debugger.offline;

import com.intellij.icons.AllIcons.Debugger;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Breakpoint type for the checkpoints registered with the organization, paired with properties
 * that carry the per-line checkpoint settings.
 */
public class ApexOfflineDebuggerBreakpointType extends AbstractApexOfflineDebuggerBreakpointType<ApexOfflineDebuggerBreakpointProperties> {
    public static @NotNull ApexOfflineDebuggerBreakpointType getInstance() {
        return EXTENSION_POINT_NAME.findExtensionOrFail(ApexOfflineDebuggerBreakpointType.class);
    }

    public ApexOfflineDebuggerBreakpointType() {
        super(ApexOfflineDebuggerBreakpointType.class.getSimpleName(), "Apex Checkpoint");
    }

    @Override
    public @Nullable ApexOfflineDebuggerBreakpointProperties createBreakpointProperties(@NotNull VirtualFile virtualFile, int line) {
        return new ApexOfflineDebuggerBreakpointProperties();
    }

    @Override
    public @Nullable ApexOfflineDebuggerBreakpointProperties createProperties() {
        return new ApexOfflineDebuggerBreakpointProperties();
    }

    @Override
    public @NotNull Icon getEnabledIcon() {
        return Debugger.Db_set_breakpoint;
    }
}
