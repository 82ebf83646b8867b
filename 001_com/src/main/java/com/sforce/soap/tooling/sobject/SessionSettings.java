package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SessionSettings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SessionSettings", propOrder = {
    "disableTimeoutWarning",
    "durableId",
    "enforceIpRangesEveryRequest",
    "forceLogoutOnSessionTimeout",
    "forceRelogin",
    "isCacheAndAutocompleteEnabled",
    "isClickjackNonsetupSfdcEnabled",
    "isClickjackNonsetupUserEnabled",
    "isClickjackNonsetupUserHeaderlessEnabled",
    "isClickjackSetupEnabled",
    "isCspOnEmailEnabled",
    "isCsrfOnGetEnabled",
    "isCsrfOnPostEnabled",
    "isPostForSessionsEnabled",
    "isSmsIdentityEnabled",
    "lockSessionsToDomain",
    "lockSessionsToIp",
    "logoutUrl",
    "sessionTimeout"
})
public class SessionSettings
    extends SObject
{

    // Every field here is bound by its Java name through field access, and the propOrder list
    // fixes the element order on the wire. Renaming a field without changing propOrder makes JAXB
    // reject the class when its context is built.
    @XmlElement(name = "DisableTimeoutWarning", nillable = true)
    protected Boolean disableTimeoutWarning;
    // Each element in this class is nillable, so a null field marshals as an element with xsi:nil
    // set rather than being omitted.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "EnforceIpRangesEveryRequest", nillable = true)
    protected Boolean enforceIpRangesEveryRequest;
    @XmlElement(name = "ForceLogoutOnSessionTimeout", nillable = true)
    protected Boolean forceLogoutOnSessionTimeout;
    @XmlElement(name = "ForceRelogin", nillable = true)
    protected Boolean forceRelogin;
    @XmlElement(name = "IsCacheAndAutocompleteEnabled", nillable = true)
    protected Boolean isCacheAndAutocompleteEnabled;
    // The three Nonsetup clickjack flags and the Setup flag are separate fields, and no
    // combination between them is enforced here.
    @XmlElement(name = "IsClickjackNonsetupSfdcEnabled", nillable = true)
    protected Boolean isClickjackNonsetupSfdcEnabled;
    @XmlElement(name = "IsClickjackNonsetupUserEnabled", nillable = true)
    protected Boolean isClickjackNonsetupUserEnabled;
    @XmlElement(name = "IsClickjackNonsetupUserHeaderlessEnabled", nillable = true)
    protected Boolean isClickjackNonsetupUserHeaderlessEnabled;
    @XmlElement(name = "IsClickjackSetupEnabled", nillable = true)
    protected Boolean isClickjackSetupEnabled;
    @XmlElement(name = "IsCspOnEmailEnabled", nillable = true)
    protected Boolean isCspOnEmailEnabled;
    // The CSRF flags for GET and for POST are independent, and either may be null while the other
    // is set.
    @XmlElement(name = "IsCsrfOnGetEnabled", nillable = true)
    protected Boolean isCsrfOnGetEnabled;
    @XmlElement(name = "IsCsrfOnPostEnabled", nillable = true)
    protected Boolean isCsrfOnPostEnabled;
    @XmlElement(name = "IsPostForSessionsEnabled", nillable = true)
    protected Boolean isPostForSessionsEnabled;
    @XmlElement(name = "IsSmsIdentityEnabled", nillable = true)
    protected Boolean isSmsIdentityEnabled;
    // Both session lock flags are independent Booleans, so one may be true while the other is
    // false or null.
    @XmlElement(name = "LockSessionsToDomain", nillable = true)
    protected Boolean lockSessionsToDomain;
    @XmlElement(name = "LockSessionsToIp", nillable = true)
    protected Boolean lockSessionsToIp;
    // LogoutUrl is a plain String; no URL parsing or checking happens on get or set.
    @XmlElement(name = "LogoutUrl", nillable = true)
    protected String logoutUrl;
    // SessionTimeout is kept as a String rather than a number or duration. Whatever text the XML
    // carries passes through unchanged, and callers must parse it themselves.
    @XmlElement(name = "SessionTimeout", nillable = true)
    protected String sessionTimeout;

    /**
     * Gets the value of the disableTimeoutWarning property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDisableTimeoutWarning() {
        // Returns the boxed value, where null means absent or nil and is not the same as false.
        // Unboxing it without a check can throw NullPointerException.
        return disableTimeoutWarning;
    }

    /**
     * Sets the value of the disableTimeoutWarning property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDisableTimeoutWarning(Boolean value) {
        // Passing null clears the value, and it then marshals as an xsi:nil element rather than as
        // false.
        this.disableTimeoutWarning = value;
    }

    /**
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the enforceIpRangesEveryRequest property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnforceIpRangesEveryRequest() {
        return enforceIpRangesEveryRequest;
    }

    /**
     * Sets the value of the enforceIpRangesEveryRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnforceIpRangesEveryRequest(Boolean value) {
        this.enforceIpRangesEveryRequest = value;
    }

    /**
     * Gets the value of the forceLogoutOnSessionTimeout property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isForceLogoutOnSessionTimeout() {
        return forceLogoutOnSessionTimeout;
    }

    /**
     * Sets the value of the forceLogoutOnSessionTimeout property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setForceLogoutOnSessionTimeout(Boolean value) {
        this.forceLogoutOnSessionTimeout = value;
    }

    /**
     * Gets the value of the forceRelogin property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isForceRelogin() {
        return forceRelogin;
    }

    /**
     * Sets the value of the forceRelogin property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setForceRelogin(Boolean value) {
        this.forceRelogin = value;
    }

    /**
     * Gets the value of the isCacheAndAutocompleteEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCacheAndAutocompleteEnabled() {
        // The doubled "isIs" comes from the property name already starting with "is". This holds
        // for every flag below whose name begins that way.
        return isCacheAndAutocompleteEnabled;
    }

    /**
     * Sets the value of the isCacheAndAutocompleteEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCacheAndAutocompleteEnabled(Boolean value) {
        this.isCacheAndAutocompleteEnabled = value;
    }

    /**
     * Gets the value of the isClickjackNonsetupSfdcEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsClickjackNonsetupSfdcEnabled() {
        return isClickjackNonsetupSfdcEnabled;
    }

    /**
     * Sets the value of the isClickjackNonsetupSfdcEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsClickjackNonsetupSfdcEnabled(Boolean value) {
        this.isClickjackNonsetupSfdcEnabled = value;
    }

    /**
     * Gets the value of the isClickjackNonsetupUserEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsClickjackNonsetupUserEnabled() {
        return isClickjackNonsetupUserEnabled;
    }

    /**
     * Sets the value of the isClickjackNonsetupUserEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsClickjackNonsetupUserEnabled(Boolean value) {
        this.isClickjackNonsetupUserEnabled = value;
    }

    /**
     * Gets the value of the isClickjackNonsetupUserHeaderlessEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsClickjackNonsetupUserHeaderlessEnabled() {
        return isClickjackNonsetupUserHeaderlessEnabled;
    }

    /**
     * Sets the value of the isClickjackNonsetupUserHeaderlessEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsClickjackNonsetupUserHeaderlessEnabled(Boolean value) {
        this.isClickjackNonsetupUserHeaderlessEnabled = value;
    }

    /**
     * Gets the value of the isClickjackSetupEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsClickjackSetupEnabled() {
        return isClickjackSetupEnabled;
    }

    /**
     * Sets the value of the isClickjackSetupEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsClickjackSetupEnabled(Boolean value) {
        this.isClickjackSetupEnabled = value;
    }

    /**
     * Gets the value of the isCspOnEmailEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCspOnEmailEnabled() {
        return isCspOnEmailEnabled;
    }

    /**
     * Sets the value of the isCspOnEmailEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCspOnEmailEnabled(Boolean value) {
        this.isCspOnEmailEnabled = value;
    }

    /**
     * Gets the value of the isCsrfOnGetEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCsrfOnGetEnabled() {
        return isCsrfOnGetEnabled;
    }

    /**
     * Sets the value of the isCsrfOnGetEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCsrfOnGetEnabled(Boolean value) {
        this.isCsrfOnGetEnabled = value;
    }

    /**
     * Gets the value of the isCsrfOnPostEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCsrfOnPostEnabled() {
        return isCsrfOnPostEnabled;
    }

    /**
     * Sets the value of the isCsrfOnPostEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCsrfOnPostEnabled(Boolean value) {
        this.isCsrfOnPostEnabled = value;
    }

    /**
     * Gets the value of the isPostForSessionsEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsPostForSessionsEnabled() {
        return isPostForSessionsEnabled;
    }

    /**
     * Sets the value of the isPostForSessionsEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsPostForSessionsEnabled(Boolean value) {
        this.isPostForSessionsEnabled = value;
    }

    /**
     * Gets the value of the isSmsIdentityEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsSmsIdentityEnabled() {
        return isSmsIdentityEnabled;
    }

    /**
     * Sets the value of the isSmsIdentityEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsSmsIdentityEnabled(Boolean value) {
        this.isSmsIdentityEnabled = value;
    }

    /**
     * Gets the value of the lockSessionsToDomain property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isLockSessionsToDomain() {
        return lockSessionsToDomain;
    }

    /**
     * Sets the value of the lockSessionsToDomain property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setLockSessionsToDomain(Boolean value) {
        this.lockSessionsToDomain = value;
    }

    /**
     * Gets the value of the lockSessionsToIp property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isLockSessionsToIp() {
        return lockSessionsToIp;
    }

    /**
     * Sets the value of the lockSessionsToIp property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setLockSessionsToIp(Boolean value) {
        this.lockSessionsToIp = value;
    }

    /**
     * Gets the value of the logoutUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogoutUrl() {
        return logoutUrl;
    }

    /**
     * Sets the value of the logoutUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogoutUrl(String value) {
        this.logoutUrl = value;
    }

    /**
     * Gets the value of the sessionTimeout property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSessionTimeout() {
        // Returns the raw text exactly as received, with no unit or range applied.
        return sessionTimeout;
    }

    /**
     * Sets the value of the sessionTimeout property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSessionTimeout(String value) {
        // Any string is stored, including empty or non-numeric text; no checking happens here.
        this.sessionTimeout = value;
    }

}
