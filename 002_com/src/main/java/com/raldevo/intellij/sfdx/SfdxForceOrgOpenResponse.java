/*
 * Holds an open-org reply: an int status and a result carrying org id, url and username; result
 * starts null.
 */
package com.raldevo.intellij.sfdx;

public class SfdxForceOrgOpenResponse {

    public int status;
    public SfdxForceOrgOpenResult result;

    public static class SfdxForceOrgOpenResult {

        public String orgId;
        public String url;
        public String username;
    }
}
