/*
 * Login details from a web login reply: tokens, URLs, client and org ids, and the username.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceAuthWebLoginResponse$SfdxForceAuthWebLoginResult {
    public String accessToken;
    public String instanceUrl;
    public String refreshToken;
    public String loginUrl;
    public String clientId;
    public String orgId;
    public String username;
}
