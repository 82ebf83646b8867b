/*
 * Org-open reply with one result holding the URL.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceOrgOpenResponse extends AbstractSfdxForceCommandResponse {
    public SfdxForceOrgOpenResponse$SfdxForceOrgOpenResult result;
}
