package com.raldevo.intellij.sfdx.command;

/**
 * result groups orgs into scratch and non-scratch lists. It stays null until assigned.
 */
public class SfdxForceOrgListResponse extends AbstractSfdxForceCommandResponse {
    public SfdxForceOrgListResponse$SfdxForceOrgListResult result;
}
