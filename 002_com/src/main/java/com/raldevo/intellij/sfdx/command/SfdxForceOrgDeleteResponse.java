/*
 * Org-delete reply carrying one result with the org id.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceOrgDeleteResponse extends AbstractSfdxForceCommandResponse {
    public SfdxForceOrgDeleteResponse$SfdxForceOrgDeleteResult result;
}
