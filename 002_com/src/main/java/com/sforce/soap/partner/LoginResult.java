/*
 * Carries the login reply: a session id, the server and metadata server URLs and a
 * password-expired flag, bound to the LoginResult schema type in the order propOrder gives.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoginResult", propOrder = { "metadataServerUrl", "passwordExpired", "serverUrl", "sessionId" })
public class LoginResult
{

    protected String metadataServerUrl;
    // A primitive boolean, so it reads false when the element is absent; it has no setter, so only
    // unmarshalling or code that reaches the protected field changes it.
    protected boolean passwordExpired;
    protected String serverUrl;
    protected String sessionId;

    public String getMetadataServerUrl() {
        return metadataServerUrl;
    }

    public void setMetadataServerUrl(String value) {
        this.metadataServerUrl = value;
    }

    public boolean isPasswordExpired() {
        return passwordExpired;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String value) {
        this.serverUrl = value;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String value) {
        this.sessionId = value;
    }
}
