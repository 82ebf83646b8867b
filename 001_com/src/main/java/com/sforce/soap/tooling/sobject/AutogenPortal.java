package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.Portal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Under FIELD access, JAXB sets these fields by reflection during unmarshalling and bypasses the
 * setters. propOrder fixes the output order of the twelve child elements and must name every bound
 * field exactly as declared.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Portal", propOrder = {
    "defaultLanguage",
    "description",
    "durableId",
    "emailSenderAddress",
    "emailSenderName",
    "enableSelfCloseCase",
    "fullName",
    "isSelfRegistrationActivated",
    "logoutUrl",
    "metadata",
    "selfRegNewUserUrl",
    "showActionConfirmation"
})
public class AutogenPortal
    extends SObject
{

    // With nillable set, each null field is marshalled as an element carrying xsi:nil="true"
    // instead of being dropped, so a cleared value is still sent.
    @XmlElement(name = "DefaultLanguage", nillable = true)
    protected String defaultLanguage;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Held as a plain String; nothing here checks that it is a well-formed address.
    @XmlElement(name = "EmailSenderAddress", nillable = true)
    protected String emailSenderAddress;
    @XmlElement(name = "EmailSenderName", nillable = true)
    protected String emailSenderName;
    // The three Boolean fields are boxed so that null stays distinct from false. Callers must
    // null-check before using them in conditions.
    @XmlElement(name = "EnableSelfCloseCase", nillable = true)
    protected Boolean enableSelfCloseCase;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "IsSelfRegistrationActivated", nillable = true)
    protected Boolean isSelfRegistrationActivated;
    // The two URL fields are stored as given, with no parsing or validation.
    @XmlElement(name = "LogoutUrl", nillable = true)
    protected String logoutUrl;
    // Portal is the type imported from the metadata package.
    @XmlElement(name = "Metadata", nillable = true)
    protected Portal metadata;
    @XmlElement(name = "SelfRegNewUserUrl", nillable = true)
    protected String selfRegNewUserUrl;
    @XmlElement(name = "ShowActionConfirmation", nillable = true)
    protected Boolean showActionConfirmation;

    /**
     * Gets the value of the defaultLanguage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * Sets the value of the defaultLanguage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultLanguage(String value) {
        this.defaultLanguage = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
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
     * Gets the value of the emailSenderAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailSenderAddress() {
        return emailSenderAddress;
    }

    /**
     * Sets the value of the emailSenderAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailSenderAddress(String value) {
        this.emailSenderAddress = value;
    }

    /**
     * Gets the value of the emailSenderName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailSenderName() {
        return emailSenderName;
    }

    /**
     * Sets the value of the emailSenderName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailSenderName(String value) {
        this.emailSenderName = value;
    }

    /**
     * Gets the value of the enableSelfCloseCase property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableSelfCloseCase() {
        // Returns the boxed value as is; it is null when the element was nil or absent.
        return enableSelfCloseCase;
    }

    /**
     * Sets the value of the enableSelfCloseCase property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableSelfCloseCase(Boolean value) {
        this.enableSelfCloseCase = value;
    }

    /**
     * Gets the value of the fullName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the isSelfRegistrationActivated property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsSelfRegistrationActivated() {
        return isSelfRegistrationActivated;
    }

    /**
     * Sets the value of the isSelfRegistrationActivated property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsSelfRegistrationActivated(Boolean value) {
        this.isSelfRegistrationActivated = value;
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
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link Portal }
     *     
     */
    public Portal getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link Portal }
     *     
     */
    public void setMetadata(Portal value) {
        // Keeps the passed Portal reference without copying, so the caller and this record share
        // one object.
        this.metadata = value;
    }

    /**
     * Gets the value of the selfRegNewUserUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSelfRegNewUserUrl() {
        return selfRegNewUserUrl;
    }

    /**
     * Sets the value of the selfRegNewUserUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSelfRegNewUserUrl(String value) {
        this.selfRegNewUserUrl = value;
    }

    /**
     * Gets the value of the showActionConfirmation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowActionConfirmation() {
        return showActionConfirmation;
    }

    /**
     * Sets the value of the showActionConfirmation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowActionConfirmation(Boolean value) {
        this.showActionConfirmation = value;
    }

}
