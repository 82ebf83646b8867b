/*
 * Result of org creation: the new org's username and org id.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceOrgCreateResponse$SfdxForceOrgCreateResult {
    public String username;
    public String orgId;
}
