/*
 * Binds OAuth settings for a connected app through JAXB: a required callback URL plus an optional
 * certificate, consumer key and consumer secret, all held as plain strings.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectedAppOauthConfig", propOrder = {
    "callbackUrl",
    "certificate",
    "consumerKey",
    "consumerSecret"
})
public class ConnectedAppOauthConfig {

    @XmlElement(required = true)
    protected String callbackUrl;
    // The optional fields stay null unless set, and a null value is left out of the marshalled
    // XML.
    protected String certificate;
    protected String consumerKey;
    // Held and returned as a plain string; this class applies no masking or encoding to it.
    protected String consumerSecret;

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

}
