package com.raldevo.intellij.sfdx.command;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One org entry. Boolean flags stay false and created stays 0 unless set. createdDate, lastUsed
 * and expirationDate are Date objects, while created is a long.
 */
public class SfdxForceOrgListResponse$SfdxForceOrg {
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
     * Package-private, unlike the other fields, so it is reachable only from this package. It
     * starts as an empty map.
     */
    Map<String, String> attributes = new HashMap<String, String>();
    public String status;
}
