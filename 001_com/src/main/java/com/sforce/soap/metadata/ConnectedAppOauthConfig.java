/*
 * OAuth settings for a connected app, bound through JAXB: a required callback URL, an optional
 * certificate, consumer key and consumer secret, and a list of access scopes. The elements are
 * written in propOrder sequence. The accessors store and return values unchanged.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectedAppOauthConfig", propOrder = {
    "callbackUrl",
    "certificate",
    "consumerKey",
    "consumerSecret",
    "scopes"
})
public class ConnectedAppOauthConfig {

    @XmlElement(required = true)
    protected String callbackUrl;
    protected String certificate;
    protected String consumerKey;
    protected String consumerSecret;
    // Each scope is an enum mapped to xs:string and written as a repeated scopes element, one per
    // list entry.
    @XmlSchemaType(name = "string")
    protected List<ConnectedAppOauthAccessScope> scopes;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String value) {
        this.callbackUrl = value;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String value) {
        this.certificate = value;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String value) {
        this.consumerKey = value;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public void setConsumerSecret(String value) {
        this.consumerSecret = value;
    }

    // No setter exists for this list; it is created here on first use, and scopes change by adding
    // to or removing from the returned live list.
    public List<ConnectedAppOauthAccessScope> getScopes() {
        if (scopes == null) {
            scopes = new ArrayList<ConnectedAppOauthAccessScope>();
        }
        return this.scopes;
    }

}
