/*
 * Holds an org's details under a status code, with every detail stored as a public field on the
 * nested result.
 */
package com.raldevo.intellij.sfdx;

import java.util.Date;

public class SfdxForceOrgDisplayResponse {

    public int status;
    /**
     * Nothing in this class creates the result, so it stays null until assigned, and readers must
     * check it before using any of the nested fields.
     */
    public SfdxForceOrgDisplayResult result;

    public static class SfdxForceOrgDisplayResult {
        public String id;
        public String accessToken;
        public String instanceUrl;
        public String username;
        public String clientId;
        public String connectedStatus;
        public String status;
        public String orgName;
        public String edition;
        public String devHubId;
        public String alias;
        public String createdBy;
        public Date createdDate;
        public Date expirationDate;
    }

}
