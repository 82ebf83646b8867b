/*
 * Holds the settings of an offline Apex line breakpoint as bean properties that the inherited
 * state methods persist and restore: whether to suspend and dump the heap, an iteration count, and
 * an overlay action with an optional script.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.sforce.soap.tooling.ApexExecutionOverlayActionType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerBreakpointProperties
        extends AbstractApexOfflineDebuggerBreakpointProperties<ApexOfflineDebuggerBreakpointProperties> {

    private boolean suspend;
    private boolean dumpHeap;

    private int iteration;
    private @NotNull ApexExecutionOverlayActionType actionType;
    /**
     * Null when no script is set, as in the default.
     */
    private @Nullable String actionScript;

    /**
     * Defaults for a new breakpoint are suspend and heap dump on, iteration 1, and action NONE
     * with no script; loadState later overwrites them with saved values.
     */
    public ApexOfflineDebuggerBreakpointProperties() {
        dumpHeap = true;
        suspend = true;
        iteration = 1;
        actionType = ApexExecutionOverlayActionType.NONE;
        actionScript = null;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }

    public boolean isDumpHeap() {
        return dumpHeap;
    }

    public void setDumpHeap(boolean dumpHeap) {
        this.dumpHeap = dumpHeap;
    }

    public int getIteration() {
        return iteration;
    }

    public void setIteration(int iteration) {
        this.iteration = iteration;
    }

    @NotNull
    public ApexExecutionOverlayActionType getActionType() {
        return actionType;
    }

    public void setActionType(final @NotNull ApexExecutionOverlayActionType actionType) {
        this.actionType = actionType;
    }

    public @Nullable String getActionScript() {
        return actionScript;
    }

    public void setActionScript(final @Nullable String actionScript) {
        this.actionScript = actionScript;
    }
}
