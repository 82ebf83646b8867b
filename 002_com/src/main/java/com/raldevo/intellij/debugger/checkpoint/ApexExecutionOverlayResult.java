/*
 * Holds one execution overlay result, with its action script and type, Apex or SOQL outcome, heap
 * dump and source position. Nothing in the class assigns its fields, so they are set from outside
 * it and stay null otherwise.
 */
package com.raldevo.intellij.debugger.checkpoint;

public class ApexExecutionOverlayResult {

	private String Id;
	private String ActionScript;
	private ApexExecutionOverlayActionType ActionScriptType;
	/**
	 * Unlike the list getters in HeapDump and TypeExtent, these nested results are not created on
	 * demand and may be null.
	 */
	private ApexResult ApexResult;
	private String ClassName;
	private HeapDump HeapDump;
	/**
	 * Wrapper types can be null when a value is absent, and unboxing such a getter's result into
	 * boolean or int throws NullPointerException.
	 */
	private Boolean IsDumpingHeap;
	private Integer Iteration;
	private Integer Line;
	private String Namespace;
	private Integer OverlayResultLength;
	private SOQLResult SOQLResult;

	public String getId() {return Id;}

	public String getActionScript() {return ActionScript;}

	public ApexExecutionOverlayActionType getActionScriptType() {return ActionScriptType;}

	public ApexResult getApexResult() {return ApexResult;}

	public String getClassName() {return ClassName;}

	public HeapDump getHeapDump() {return HeapDump;}

	public Boolean isIsDumpingHeap() {return IsDumpingHeap;}

	public Integer getIteration() {return Iteration;}

	public Integer getLine() {return Line;}

	public String getNamespace() {return Namespace;}

	public Integer getOverlayResultLength() {return OverlayResultLength;}

	public com.raldevo.intellij.debugger.checkpoint.SOQLResult getSOQLResult() {return SOQLResult;}
}
