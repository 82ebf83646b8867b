/*
 * Defines the "Apex Local Breakpoint" kind for the offline Apex debugger, built on the shared
 * abstract breakpoint type and paired with its own properties class. getInstance finds the
 * registered instance through the extension point and fails if none is registered. Both property
 * factories return a new, empty properties object and ignore the file and line they are given.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.intellij.icons.AllIcons.Debugger;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerLocalBreakpointType extends AbstractApexOfflineDebuggerBreakpointType<ApexOfflineDebuggerLocalBreakpointProperties> {
    public static @NotNull ApexOfflineDebuggerLocalBreakpointType getInstance() {
        return EXTENSION_POINT_NAME.findExtensionOrFail(ApexOfflineDebuggerLocalBreakpointType.class);
    }

    public ApexOfflineDebuggerLocalBreakpointType() {
        // The simple class name serves as the breakpoint type id.
        super(ApexOfflineDebuggerLocalBreakpointType.class.getSimpleName(), "Apex Local Breakpoint");
    }

    @Override
    public @Nullable ApexOfflineDebuggerLocalBreakpointProperties createBreakpointProperties(@NotNull VirtualFile virtualFile, int line) {
        return new ApexOfflineDebuggerLocalBreakpointProperties();
    }

    @Override
    public @Nullable ApexOfflineDebuggerLocalBreakpointProperties createProperties() {
        return new ApexOfflineDebuggerLocalBreakpointProperties();
    }

    @Override
    public @NotNull Icon getEnabledIcon() {
        return Debugger.Db_set_breakpoint;
    }

}
