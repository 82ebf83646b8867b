/*
 * Result of an org open: the URL plus the org id and username.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceOrgOpenResponse$SfdxForceOrgOpenResult {
    public String url;
    public String orgId;
    public String username;
}
