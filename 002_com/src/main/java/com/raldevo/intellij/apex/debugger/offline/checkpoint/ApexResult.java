/*
 * Result of an Apex overlay action: an error string and the anonymous execution result, both null
 * unless set by reflection.
 */
package com.raldevo.intellij.apex.debugger.offline.checkpoint;

public class ApexResult {
    private String apexError;
    private ExecuteAnonymousResult apexExecutionResult;

    public String getApexError() {
        return apexError;
    }

    public ExecuteAnonymousResult getApexExecutionResult() {
        return apexExecutionResult;
    }
}
