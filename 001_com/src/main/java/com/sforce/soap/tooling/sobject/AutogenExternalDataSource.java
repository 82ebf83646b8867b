package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.ExternalDataSource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * All thirteen propOrder entries must match field names. Adding a field without listing it here
 * makes JAXB context creation fail. The order here is the order in which elements are marshalled.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__ExternalDataSource", propOrder = {
    "apiKey",
    "customConfiguration",
    "durableId",
    "endpoint",
    "fullName",
    "metadata",
    "oauthRefreshToken",
    "oauthScope",
    "oauthToken",
    "password",
    "repository",
    "username",
    "version"
})
/** Represents the connection to an external data source. */
public class AutogenExternalDataSource extends SObject {

    // Like every field in this class, the API key is kept exactly as given. It is written into the
    // XML whenever the object is marshalled, and a null value gives a nil element.
    @XmlElement(name = "ApiKey", nillable = true)
    protected String apiKey;
    @XmlElement(name = "CustomConfiguration", nillable = true)
    protected String customConfiguration;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "Endpoint", nillable = true)
    protected String endpoint;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected ExternalDataSource metadata;
    // The three OAuth values are separate strings. Setting one does not change or clear the
    // others.
    @XmlElement(name = "OauthRefreshToken", nillable = true)
    protected String oauthRefreshToken;
    @XmlElement(name = "OauthScope", nillable = true)
    protected String oauthScope;
    @XmlElement(name = "OauthToken", nillable = true)
    protected String oauthToken;
    // The password is a plain String field. When set, it is marshalled like any other element.
    @XmlElement(name = "Password", nillable = true)
    protected String password;
    @XmlElement(name = "Repository", nillable = true)
    protected String repository;
    @XmlElement(name = "Username", nillable = true)
    protected String username;
    // The version is a String, not a number, so it is carried exactly as given.
    @XmlElement(name = "Version", nillable = true)
    protected String version;

    /**
     * Gets the value of the apiKey property.
     * 
     */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * Sets the value of the apiKey property.
     * 
     */
    public void setApiKey(String value) {
        this.apiKey = value;
    }

    /**
     * Gets the value of the customConfiguration property.
     * 
     */
    public String getCustomConfiguration() {
        return customConfiguration;
    }

    /**
     * Sets the value of the customConfiguration property.
     * 
     */
    public void setCustomConfiguration(String value) {
        this.customConfiguration = value;
    }

    /**
     * Gets the value of the durableId property.
     * 
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the endpoint property.
     * 
     */
    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Sets the value of the endpoint property.
     * 
     */
    public void setEndpoint(String value) {
        this.endpoint = value;
    }

    /**
     * Gets the value of the fullName property.
     * 
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     */
    public ExternalDataSource getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     */
    public void setMetadata(ExternalDataSource value) {
        // Stores the reference, so changes to the passed object are seen through this record.
        this.metadata = value;
    }

    /**
     * Gets the value of the oauthRefreshToken property.
     * 
     */
    public String getOauthRefreshToken() {
        return oauthRefreshToken;
    }

    /**
     * Sets the value of the oauthRefreshToken property.
     * 
     */
    public void setOauthRefreshToken(String value) {
        this.oauthRefreshToken = value;
    }

    /**
     * Gets the value of the oauthScope property.
     * 
     */
    public String getOauthScope() {
        return oauthScope;
    }

    /**
     * Sets the value of the oauthScope property.
     * 
     */
    public void setOauthScope(String value) {
        this.oauthScope = value;
    }

    /**
     * Gets the value of the oauthToken property.
     * 
     */
    public String getOauthToken() {
        return oauthToken;
    }

    /**
     * Sets the value of the oauthToken property.
     * 
     */
    public void setOauthToken(String value) {
        this.oauthToken = value;
    }

    /**
     * Gets the value of the password property.
     * 
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     */
    public void setPassword(String value) {
        // No check or transformation is applied. Null and empty strings are stored as they are.
        this.password = value;
    }

    /**
     * Gets the value of the repository property.
     * 
     */
    public String getRepository() {
        return repository;
    }

    /**
     * Sets the value of the repository property.
     * 
     */
    public void setRepository(String value) {
        this.repository = value;
    }

    /**
     * Gets the value of the username property.
     * 
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     * 
     */
    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Gets the value of the version property.
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
