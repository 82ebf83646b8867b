/*
 * Empty properties type used by the local offline-debugger breakpoint type.
 */
package com.raldevo.intellij.apex.debugger.offline;

public class ApexOfflineDebuggerLocalBreakpointProperties extends AbstractApexOfflineDebuggerBreakpointProperties<ApexOfflineDebuggerLocalBreakpointProperties> {
}
