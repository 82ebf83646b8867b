/*
 * Holds one execution overlay result with getters only. Since there is no setter or constructor
 * argument, each field stays null unless it is set by reflection. The fields carry the action
 * script and its kind, an Apex or SOQL result, a heap dump with a flag for it, and class,
 * namespace, line, iteration and length values.
 */
package com.raldevo.intellij.apex.debugger.offline.checkpoint;

public class ApexExecutionOverlayResult {
    private String Id;
    private String ActionScript;
    private ApexExecutionOverlayActionType ActionScriptType;
    private ApexResult ApexResult;
    private String ClassName;
    private HeapDump HeapDump;
    private Boolean IsDumpingHeap;
    private Integer Iteration;
    private Integer Line;
    private String Namespace;
    private Integer OverlayResultLength;
    private SOQLResult SOQLResult;

    public String getId() {
        return Id;
    }

    public String getActionScript() {
        return ActionScript;
    }

    public ApexExecutionOverlayActionType getActionScriptType() {
        return ActionScriptType;
    }

    /**
     * The return type is fully qualified because the field has the same simple name as the type.
     */
    public com.raldevo.intellij.apex.debugger.offline.checkpoint.ApexResult getApexResult() {
        return ApexResult;
    }

    public String getClassName() {
        return ClassName;
    }

    public HeapDump getHeapDump() {
        return HeapDump;
    }

    /**
     * This returns a boxed Boolean that is null when unset, so unboxing it in a condition throws
     * NullPointerException.
     */
    public Boolean isIsDumpingHeap() {
        return IsDumpingHeap;
    }

    public Integer getIteration() {
        return Iteration;
    }

    public Integer getLine() {
        return Line;
    }

    public String getNamespace() {
        return Namespace;
    }

    public Integer getOverlayResultLength() {
        return OverlayResultLength;
    }

    public com.raldevo.intellij.apex.debugger.offline.checkpoint.SOQLResult getSOQLResult() {
        return SOQLResult;
    }
}
