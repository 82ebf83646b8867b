/*
 * Org-create reply with a single result, null until set.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceOrgCreateResponse extends AbstractSfdxForceCommandResponse {
    public SfdxForceOrgCreateResponse$SfdxForceOrgCreateResult result;
}
