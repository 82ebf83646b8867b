/*
 * Async deploy reply: one result with a job id, done and timed-out flags, and state and status
 * strings.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceSourceDeployAsyncResponse extends AbstractSfdxForceCommandResponse {
    public SfdxForceSourceDeployAsyncResult result;

    public static class SfdxForceSourceDeployAsyncResult {
        public String id;
        public boolean done;
        public String state;
        public String status;
        public boolean timedOut;
    }
}
