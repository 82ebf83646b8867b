/*
 * Describes one org: an int status, error fields (stack, name, message), a warnings list that
 * starts empty, and a nested result with connection details such as access token, instance URL,
 * alias and username, plus creation and expiration Dates. result has no default, so readers must
 * check it for null before reading any detail.
 */
package com.raldevo.intellij.sfdx;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SfdxForceOrgDisplayResponse {

    public int status;
    public String stack;
    public String name;
    public String message;
    public SfdxForceOrgDisplayResult result;
    public List<String> warnings = new LinkedList<String>();

    public static class SfdxForceOrgDisplayResult {

        public String accessToken;
        public String alias;
        public String devHubId;
        public String clientId;
        public String connectedStatus;
        public String createdBy;
        public Date createdDate;
        public String edition;
        public Date expirationDate;
        public String id;
        public String instanceUrl;
        public String orgName;
        public String status;
        public String username;
    }
}
