/*
 * Holds a listing of orgs split into two lists, non-scratch and scratch, both wrapped in a result
 * object that sits under a status code. Each entry is a flat record of strings, flags, dates and
 * one long, with no logic of its own. Fields left unset keep Java defaults: null for objects,
 * false for flags and zero for the long.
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

    public static class SfdxForceOrg {
        public String alias;
        public String username;
        public String orgId;
        public boolean isDefaultDevHubUsername;
        public boolean isDevHub;
        public String accessToken;
        public String instanceUrl;
        public String loginUrl;
        public String createdBy;
        public Date createdDate;
        public String createdOrgInstance;
        public long created;
        public String connectedStatus;
        public String edition;
        public Date lastUsed;
        public String orgName;
        public String status;
        public String devHubOrgId;
        public String devHubUsername;
        public String signupUsername;
        public String refreshToken;
        public Date expirationDate;
        public boolean isExpired;
        /**
         * This is the only field without a public modifier, so only code in
         * com.raldevo.intellij.sfdx can reach it directly. It starts as an empty HashMap.
         */
        Map<String, String> attributes = new HashMap<>();
    }

    public static class SfdxForceOrgListResult {
        /**
         * Both lists start as empty ArrayLists, so a result with no orgs of one kind still gives
         * an empty list rather than null.
         */
        public List<SfdxForceOrg> nonScratchOrgs = new ArrayList<>();
        public List<SfdxForceOrg> scratchOrgs = new ArrayList<>();
    }

}
