/*
 * Holds the options of one Apex offline debugger breakpoint and keeps them across sessions through
 * the platform's XML bean serialization, with the object acting as its own persisted state.
 */
package com.raldevo.intellij.debugger;

import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.sforce.soap.tooling.ApexExecutionOverlayActionType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerBreakpointProperties extends XBreakpointProperties<ApexOfflineDebuggerBreakpointProperties> {
    /**
     * Defaults for a new breakpoint: suspend, dump the heap, act on the first iteration, with no
     * overlay action and no script.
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
        // Returning this makes the serializer save these fields through their getter and setter
        // pairs.
        return this;
    }

    @Override
    public void loadState(ApexOfflineDebuggerBreakpointProperties breakpointProperties) {
        // Copies the loaded bean's property values into this instance, so callers already holding
        // this object see the restored settings.
        XmlSerializerUtil.copyBean(breakpointProperties, this);
    }
}
