package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.NamedCredential;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly by JAXB, so the accessors below are not used during marshalling. The
 * schema type name must stay unchanged. propOrder lists field names, which set the element order
 * after the inherited SObject elements. Each bound field must appear there or the JAXB context
 * cannot be built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__NamedCredential", propOrder = {
    "durableId",
    "endpoint",
    "fullName",
    "metadata",
    "oauthRefreshToken",
    "oauthScope",
    "oauthToken",
    "password",
    "username"
})
public class AutogenNamedCredential extends SObject {

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Held as text. This class does not check it as a URL.
    @XmlElement(name = "Endpoint", nillable = true)
    protected String endpoint;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Nested metadata object, stored by reference. A null value is written as a nil element.
    @XmlElement(name = "Metadata", nillable = true)
    protected NamedCredential metadata;
    // The token and credential fields below are plain strings bound like any other element. A
    // non-null value is written into the XML exactly as set. A null value is written as an xsi:nil
    // element.
    @XmlElement(name = "OauthRefreshToken", nillable = true)
    protected String oauthRefreshToken;
    @XmlElement(name = "OauthScope", nillable = true)
    protected String oauthScope;
    @XmlElement(name = "OauthToken", nillable = true)
    protected String oauthToken;
    @XmlElement(name = "Password", nillable = true)
    protected String password;
    @XmlElement(name = "Username", nillable = true)
    protected String username;

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEndpoint() {
        return endpoint;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEndpoint(String value) {
        this.endpoint = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link NamedCredential }
     *     
     */
    public NamedCredential getMetadata() {
        return metadata;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link NamedCredential }
     *     
     */
    public void setMetadata(NamedCredential value) {
        this.metadata = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOauthRefreshToken() {
        return oauthRefreshToken;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOauthRefreshToken(String value) {
        // Only this field is assigned. The access token and the other fields are left unchanged.
        this.oauthRefreshToken = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOauthScope() {
        return oauthScope;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOauthScope(String value) {
        this.oauthScope = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOauthToken() {
        return oauthToken;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOauthToken(String value) {
        this.oauthToken = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUsername(String value) {
        this.username = value;
    }

}
