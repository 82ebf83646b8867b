package com.raldevo.intellij.sfdx.command;

/**
 * done and timedOut are false unless set. state and status are separate strings.
 */
public class SfdxForceSourceDeployAsyncResponse$SfdxForceSourceDeployAsyncResult {
    public String id;
    public boolean done;
    public String state;
    public String status;
    public boolean timedOut;
}
