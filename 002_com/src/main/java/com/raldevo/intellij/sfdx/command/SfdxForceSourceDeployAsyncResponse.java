package com.raldevo.intellij.sfdx.command;

/**
 * result is a single object describing the async deploy. It stays null until assigned.
 */
public class SfdxForceSourceDeployAsyncResponse extends AbstractSfdxForceCommandResponse {
    public SfdxForceSourceDeployAsyncResponse$SfdxForceSourceDeployAsyncResult result;
}
