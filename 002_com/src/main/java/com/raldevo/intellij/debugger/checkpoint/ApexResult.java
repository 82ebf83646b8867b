/*
 * Pairs an error message with an anonymous execution result for an Apex action, and both stay null
 * unless set from outside.
 */
package com.raldevo.intellij.debugger.checkpoint;

public class ApexResult {

	private String apexError;
	private ExecuteAnonymousResult apexExecutionResult;

	public ApexResult() {
	}

	public String getApexError() {return apexError;}

	public ExecuteAnonymousResult getApexExecutionResult() {
		return apexExecutionResult;
	}

}
