/*
 * Holds per-breakpoint settings for the offline Apex debugger: a suspend flag, a heap-dump flag,
 * an iteration count, and an overlay action type with an optional script. The object serves as its
 * own persisted state, so the platform serializes these bean properties directly. loadState copies
 * saved values back into the instance.
 */
package com.raldevo.intellij.debugger;

import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.sforce.soap.tooling.ApexExecutionOverlayActionType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerBreakpointProperties extends XBreakpointProperties<ApexOfflineDebuggerBreakpointProperties> {
    /**
     * Defaults for a new breakpoint: suspend and heap dump are on, iteration is 1, and the action
     * is NONE with no script.
     */
    private boolean suspend = true;
    private boolean dumpHeap = true;
    private int iteration = 1;
    private ApexExecutionOverlayActionType actionType = ApexExecutionOverlayActionType.NONE;
    private String actionScript = null;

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

    public void setActionType(@NotNull ApexExecutionOverlayActionType actionType) {
        this.actionType = actionType;
    }

    @Nullable
    public String getActionScript() {
        return actionScript;
    }

    public void setActionScript(@Nullable String actionScript) {
        this.actionScript = actionScript;
    }

    @Override
    @Nullable
    public ApexOfflineDebuggerBreakpointProperties getState() {
        // Returning this makes the bean's own getter and setter pairs the persisted form, so
        // adding or renaming one changes what is saved.
        return this;
    }

    @Override
    public void loadState(ApexOfflineDebuggerBreakpointProperties state) {
        // Copies the loaded bean's properties into this instance rather than replacing the object.
        XmlSerializerUtil.copyBean(state, this);
    }
}
