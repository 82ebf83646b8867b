package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.NetworkStatus;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds Network by field, so JAXB reads and writes the fields directly and skips these accessors.
 * Logic placed in a setter does not run on unmarshal. propOrder fixes the element sequence in the
 * XML, placed after the elements inherited from Metadata. It must name every field here: a field
 * added without a propOrder entry makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Network", propOrder = {
    "allowMembersToFlag",
    "allowedExtensions",
    "branding",
    "caseCommentEmailTemplate",
    "changePasswordTemplate",
    "description",
    "emailSenderAddress",
    "emailSenderName",
    "enableGuestChatter",
    "enableInvitation",
    "enableKnowledgeable",
    "enableNicknameDisplay",
    "enablePrivateMessages",
    "enableReputation",
    "enableSiteAsContainer",
    "feedChannel",
    "forgotPasswordTemplate",
    "logoutUrl",
    "maxFileSizeKb",
    "navigationLinkSet",
    "networkMemberGroups",
    "newSenderAddress",
    "picassoSite",
    "reputationLevels",
    "reputationPointsRules",
    "selfRegProfile",
    "selfRegistration",
    "sendWelcomeEmail",
    "site",
    "status",
    "tabs",
    "urlPathPrefix",
    "welcomeTemplate"
})
public class Network
    extends Metadata
{

    // The flags are Boolean wrappers, so null means the element is left out of the XML, which is
    // not the same as false. A null flag is omitted on marshal, and a missing element stays null
    // on unmarshal.
    protected Boolean allowMembersToFlag;
    protected String allowedExtensions;
    protected Branding branding;
    protected String caseCommentEmailTemplate;
    // required only marks the element as mandatory in the schema. JAXB does not check it when
    // marshalling, so a null value is omitted without error.
    @XmlElement(required = true)
    protected String changePasswordTemplate;
    protected String description;
    // Required in the schema like changePasswordTemplate; a null value is still omitted on marshal
    // without error.
    @XmlElement(required = true)
    protected String emailSenderAddress;
    // Required in the schema only; null is omitted on marshal without error.
    @XmlElement(required = true)
    protected String emailSenderName;
    protected Boolean enableGuestChatter;
    protected Boolean enableInvitation;
    protected Boolean enableKnowledgeable;
    protected Boolean enableNicknameDisplay;
    protected Boolean enablePrivateMessages;
    protected Boolean enableReputation;
    protected Boolean enableSiteAsContainer;
    protected String feedChannel;
    // Required in the schema only; null is omitted on marshal without error.
    @XmlElement(required = true)
    protected String forgotPasswordTemplate;
    protected String logoutUrl;
    // Integer rather than int, so an unset value is left out instead of being written as 0.
    protected Integer maxFileSizeKb;
    protected NavigationLinkSet navigationLinkSet;
    // Holds a single NetworkMemberGroup object; the permissionSet and profile lists live inside
    // it. Null omits the whole element.
    protected NetworkMemberGroup networkMemberGroups;
    protected String newSenderAddress;
    protected String picassoSite;
    protected ReputationLevelDefinitions reputationLevels;
    protected ReputationPointsRules reputationPointsRules;
    protected String selfRegProfile;
    protected Boolean selfRegistration;
    protected Boolean sendWelcomeEmail;
    // Required in the schema only; null is omitted on marshal without error.
    @XmlElement(required = true)
    protected String site;
    // Required in the schema only. XmlSchemaType string declares the enum as xs:string, so it
    // travels as the constant's XML name text.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected NetworkStatus status;
    // Required in the schema only. Unlike the list getters, getTabs creates nothing, so this stays
    // null until set.
    @XmlElement(required = true)
    protected NetworkTabSet tabs;
    protected String urlPathPrefix;
    // Required in the schema only; null is omitted on marshal without error.
    @XmlElement(required = true)
    protected String welcomeTemplate;

    /**
     * Gets the value of the allowMembersToFlag property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAllowMembersToFlag() {
        // Returns null when the element was absent. Unboxing the result in a condition then throws
        // NullPointerException; the same holds for every Boolean getter in this class.
        return allowMembersToFlag;
    }

    /**
     * Sets the value of the allowMembersToFlag property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAllowMembersToFlag(Boolean value) {
        this.allowMembersToFlag = value;
    }

    /**
     * Gets the value of the allowedExtensions property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAllowedExtensions() {
        return allowedExtensions;
    }

    /**
     * Sets the value of the allowedExtensions property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAllowedExtensions(String value) {
        this.allowedExtensions = value;
    }

    /**
     * Gets the value of the branding property.
     * 
     * @return
     *     possible object is
     *     {@link Branding }
     *     
     */
    public Branding getBranding() {
        return branding;
    }

    /**
     * Sets the value of the branding property.
     * 
     * @param value
     *     allowed object is
     *     {@link Branding }
     *     
     */
    public void setBranding(Branding value) {
        this.branding = value;
    }

    /**
     * Gets the value of the caseCommentEmailTemplate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCaseCommentEmailTemplate() {
        return caseCommentEmailTemplate;
    }

    /**
     * Sets the value of the caseCommentEmailTemplate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCaseCommentEmailTemplate(String value) {
        this.caseCommentEmailTemplate = value;
    }

    /**
     * Gets the value of the changePasswordTemplate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChangePasswordTemplate() {
        return changePasswordTemplate;
    }

    /**
     * Sets the value of the changePasswordTemplate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChangePasswordTemplate(String value) {
        this.changePasswordTemplate = value;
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
     * Gets the value of the enableGuestChatter property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableGuestChatter() {
        return enableGuestChatter;
    }

    /**
     * Sets the value of the enableGuestChatter property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableGuestChatter(Boolean value) {
        this.enableGuestChatter = value;
    }

    /**
     * Gets the value of the enableInvitation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableInvitation() {
        return enableInvitation;
    }

    /**
     * Sets the value of the enableInvitation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableInvitation(Boolean value) {
        this.enableInvitation = value;
    }

    /**
     * Gets the value of the enableKnowledgeable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableKnowledgeable() {
        return enableKnowledgeable;
    }

    /**
     * Sets the value of the enableKnowledgeable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableKnowledgeable(Boolean value) {
        this.enableKnowledgeable = value;
    }

    /**
     * Gets the value of the enableNicknameDisplay property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableNicknameDisplay() {
        return enableNicknameDisplay;
    }

    /**
     * Sets the value of the enableNicknameDisplay property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableNicknameDisplay(Boolean value) {
        this.enableNicknameDisplay = value;
    }

    /**
     * Gets the value of the enablePrivateMessages property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnablePrivateMessages() {
        return enablePrivateMessages;
    }

    /**
     * Sets the value of the enablePrivateMessages property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnablePrivateMessages(Boolean value) {
        this.enablePrivateMessages = value;
    }

    /**
     * Gets the value of the enableReputation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableReputation() {
        return enableReputation;
    }

    /**
     * Sets the value of the enableReputation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableReputation(Boolean value) {
        this.enableReputation = value;
    }

    /**
     * Gets the value of the enableSiteAsContainer property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableSiteAsContainer() {
        return enableSiteAsContainer;
    }

    /**
     * Sets the value of the enableSiteAsContainer property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableSiteAsContainer(Boolean value) {
        this.enableSiteAsContainer = value;
    }

    /**
     * Gets the value of the feedChannel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFeedChannel() {
        return feedChannel;
    }

    /**
     * Sets the value of the feedChannel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFeedChannel(String value) {
        this.feedChannel = value;
    }

    /**
     * Gets the value of the forgotPasswordTemplate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getForgotPasswordTemplate() {
        return forgotPasswordTemplate;
    }

    /**
     * Sets the value of the forgotPasswordTemplate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setForgotPasswordTemplate(String value) {
        this.forgotPasswordTemplate = value;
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
     * Gets the value of the maxFileSizeKb property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMaxFileSizeKb() {
        // May return null when the limit was never set. Assigning the result to an int throws
        // NullPointerException.
        return maxFileSizeKb;
    }

    /**
     * Sets the value of the maxFileSizeKb property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaxFileSizeKb(Integer value) {
        this.maxFileSizeKb = value;
    }

    /**
     * Gets the value of the navigationLinkSet property.
     * 
     * @return
     *     possible object is
     *     {@link NavigationLinkSet }
     *     
     */
    public NavigationLinkSet getNavigationLinkSet() {
        return navigationLinkSet;
    }

    /**
     * Sets the value of the navigationLinkSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link NavigationLinkSet }
     *     
     */
    public void setNavigationLinkSet(NavigationLinkSet value) {
        this.navigationLinkSet = value;
    }

    /**
     * Gets the value of the networkMemberGroups property.
     * 
     * @return
     *     possible object is
     *     {@link NetworkMemberGroup }
     *     
     */
    public NetworkMemberGroup getNetworkMemberGroups() {
        // Returns the field itself, so changes made to the returned object show up in this Network
        // when it is marshalled.
        return networkMemberGroups;
    }

    /**
     * Sets the value of the networkMemberGroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link NetworkMemberGroup }
     *     
     */
    public void setNetworkMemberGroups(NetworkMemberGroup value) {
        this.networkMemberGroups = value;
    }

    /**
     * Gets the value of the newSenderAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNewSenderAddress() {
        return newSenderAddress;
    }

    /**
     * Sets the value of the newSenderAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNewSenderAddress(String value) {
        this.newSenderAddress = value;
    }

    /**
     * Gets the value of the picassoSite property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPicassoSite() {
        return picassoSite;
    }

    /**
     * Sets the value of the picassoSite property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPicassoSite(String value) {
        this.picassoSite = value;
    }

    /**
     * Gets the value of the reputationLevels property.
     * 
     * @return
     *     possible object is
     *     {@link ReputationLevelDefinitions }
     *     
     */
    public ReputationLevelDefinitions getReputationLevels() {
        return reputationLevels;
    }

    /**
     * Sets the value of the reputationLevels property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReputationLevelDefinitions }
     *     
     */
    public void setReputationLevels(ReputationLevelDefinitions value) {
        this.reputationLevels = value;
    }

    /**
     * Gets the value of the reputationPointsRules property.
     * 
     * @return
     *     possible object is
     *     {@link ReputationPointsRules }
     *     
     */
    public ReputationPointsRules getReputationPointsRules() {
        return reputationPointsRules;
    }

    /**
     * Sets the value of the reputationPointsRules property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReputationPointsRules }
     *     
     */
    public void setReputationPointsRules(ReputationPointsRules value) {
        this.reputationPointsRules = value;
    }

    /**
     * Gets the value of the selfRegProfile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSelfRegProfile() {
        return selfRegProfile;
    }

    /**
     * Sets the value of the selfRegProfile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSelfRegProfile(String value) {
        this.selfRegProfile = value;
    }

    /**
     * Gets the value of the selfRegistration property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSelfRegistration() {
        return selfRegistration;
    }

    /**
     * Sets the value of the selfRegistration property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSelfRegistration(Boolean value) {
        this.selfRegistration = value;
    }

    /**
     * Gets the value of the sendWelcomeEmail property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSendWelcomeEmail() {
        return sendWelcomeEmail;
    }

    /**
     * Sets the value of the sendWelcomeEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSendWelcomeEmail(Boolean value) {
        this.sendWelcomeEmail = value;
    }

    /**
     * Gets the value of the site property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSite() {
        return site;
    }

    /**
     * Sets the value of the site property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSite(String value) {
        this.site = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link NetworkStatus }
     *     
     */
    public NetworkStatus getStatus() {
        // May be null even though the element is required, because nothing here enforces the
        // schema.
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link NetworkStatus }
     *     
     */
    public void setStatus(NetworkStatus value) {
        this.status = value;
    }

    /**
     * Gets the value of the tabs property.
     * 
     * @return
     *     possible object is
     *     {@link NetworkTabSet }
     *     
     */
    public NetworkTabSet getTabs() {
        // May be null; no empty NetworkTabSet is created on demand.
        return tabs;
    }

    /**
     * Sets the value of the tabs property.
     * 
     * @param value
     *     allowed object is
     *     {@link NetworkTabSet }
     *     
     */
    public void setTabs(NetworkTabSet value) {
        this.tabs = value;
    }

    /**
     * Gets the value of the urlPathPrefix property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrlPathPrefix() {
        return urlPathPrefix;
    }

    /**
     * Sets the value of the urlPathPrefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUrlPathPrefix(String value) {
        this.urlPathPrefix = value;
    }

    /**
     * Gets the value of the welcomeTemplate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWelcomeTemplate() {
        return welcomeTemplate;
    }

    /**
     * Sets the value of the welcomeTemplate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWelcomeTemplate(String value) {
        this.welcomeTemplate = value;
    }

}
