/*
 * Result of an org delete, carrying only the org id.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceOrgDeleteResponse$SfdxForceOrgDeleteResult {
    public String orgId;
}
