/*
 * Holds the outcome of opening an org: a status and a result with org id, username and url
 * strings.
 */
package com.raldevo.intellij.sfdx;

public class SfdxForceOrgOpenResponse {

    public int status;
    public SfdxForceOrgOpenResult result;

    public static class SfdxForceOrgOpenResult {
        public String orgId;
        public String username;
        public String url;
    }

}
