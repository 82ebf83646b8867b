/*
 * Holds a listing of orgs split into nonScratchOrgs and scratchOrgs, both starting as empty
 * ArrayLists, inside a result that itself starts null. Each SfdxForceOrg is a flat record of
 * fields covering tokens, alias, hub links, edition, dates and status flags.
 */
package com.raldevo.intellij.sfdx;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SfdxForceOrgListResponse {

    public int status;
    public SfdxForceOrgListResult result;

    public static class SfdxForceOrgListResult {

        public List<SfdxForceOrg> nonScratchOrgs = new ArrayList<SfdxForceOrg>();
        public List<SfdxForceOrg> scratchOrgs = new ArrayList<SfdxForceOrg>();
    }

    public static class SfdxForceOrg {

        public String accessToken;
        public String alias;
        /**
         * Unlike every other field here, attributes has package-private access, so only code in
         * com.raldevo.intellij.sfdx can read it directly; it starts as an empty HashMap.
         */
        Map<String, String> attributes = new HashMap<String, String>();
        public String connectedStatus;
        /**
         * A raw long kept apart from the Date-typed createdDate; nothing in this class keeps the
         * two in step.
         */
        public long created;
        public String createdBy;
        public Date createdDate;
        public String createdOrgInstance;
        public String devHubOrgId;
        public String devHubUsername;
        public String edition;
        public Date expirationDate;
        public String instanceUrl;
        public boolean isDevHub;
        public boolean isDefaultDevHubUsername;
        public boolean isExpired;
        public Date lastUsed;
        public String loginUrl;
        public String orgId;
        public String orgName;
        public String refreshToken;
        public String signupUsername;
        public String status;
        public String username;
    }
}
