/*
 * Org-list reply: one result that splits org records into non-scratch and scratch lists. Each org
 * record mixes identity, login, token, dev hub and lifecycle fields, with its dates held as Date
 * values and one creation time as a plain number.
 */
package com.raldevo.intellij.sfdx.command;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

public class SfdxForceOrgListResponse extends AbstractSfdxForceCommandResponse {
    public SfdxForceOrgListResult result;

    public static class SfdxForceOrg {
        public String username;
        public String orgId;
        public boolean isDevHub;
        public String instanceUrl;
        public String loginUrl;
        public String alias;
        public String createdBy;
        public Date createdDate;
        public Date lastUsed;
        public boolean isDefaultDevHubUsername;
        public String accessToken;
        public String edition;
        public boolean isExpired;
        public String connectedStatus;
        /**
         * A plain number, unlike createdDate, which is held as a Date.
         */
        public long created;
        public String createdOrgInstance;
        public String signupUsername;
        public String refreshToken;
        public String orgName;
        public Date expirationDate;

        public String devHubOrgId;
        public String devHubUsername;
        public String namespace;
        public String namespacePrefix;
        /**
         * Unlike the other fields this map is package-private, so only code in this package can
         * read it; it starts empty.
         */
        Map<String, String> attributes = new HashMap<String, String>();
        public String status;
    }

    /**
     * Both lists start empty rather than null, so a reply with only one kind of org still leaves
     * the other as an empty list.
     */
    public static class SfdxForceOrgListResult {
        public List<SfdxForceOrg> nonScratchOrgs = new ArrayList<SfdxForceOrg>();
        public List<SfdxForceOrg> scratchOrgs = new ArrayList<SfdxForceOrg>();
    }
}
