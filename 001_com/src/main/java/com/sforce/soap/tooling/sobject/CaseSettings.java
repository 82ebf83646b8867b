/*
 * Holds one CaseSettings record as a JAXB-bound object that extends SObject and maps each field to
 * one nillable XML element. Most fields are Boolean switches or String names, and three related
 * settings records (email-to-case, feed item, web-to-case) appear both as nested objects and as
 * separate Id strings. Several values come in pairs, such as a handler or template class name next
 * to the Boolean that enables it, and nothing in the class checks that paired values agree. Every
 * accessor only reads or replaces one field, so the object can be filled in any order before
 * marshalling and read in any order after unmarshalling.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The fields are bound directly, and propOrder lists them in alphabetical order, which is the
 * order their elements are written after the inherited SObject elements. A new field must be
 * declared and also listed here; otherwise JAXB rejects the class when its context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CaseSettings", propOrder = {
    "caseAssignNotificationTemplate",
    "caseCloseNotificationTemplate",
    "caseCommentNotificationTemplate",
    "caseCreateNotificationTemplate",
    "closeCaseThroughStatusChange",
    "defaultCaseOwner",
    "defaultCaseOwnerType",
    "defaultCaseUser",
    "durableId",
    "emailActionDefaultsHandlerClass",
    "emailToCaseSettings",
    "emailToCaseSettingsId",
    "feedItemSettings",
    "feedItemSettingsId",
    "fullName",
    "isCaseFeedEnabled",
    "isDraftEmailsEnabled",
    "isEarlyEscalationRuleTriggersEnabled",
    "isEmailActionDefaultsHandlerEnabled",
    "isNewEmailDefaultTemplateEnabled",
    "isSuggestedArticlesApplicationEnabled",
    "isSuggestedArticlesCustomerPortalEnabled",
    "isSuggestedArticlesPartnerPortalEnabled",
    "isSuggestedSolutionsEnabled",
    "keepRecordTypeOnAssignmentRule",
    "metadata",
    "newEmailDefaultTemplateClass",
    "notifyContactOnCaseComment",
    "notifyDefaultCaseOwner",
    "notifyOwnerOnCaseComment",
    "notifyOwnerOnCaseOwnerChange",
    "showFewerCloseActions",
    "useSystemEmailAddress",
    "webToCaseSettings",
    "webToCaseSettingsId"
})
public class CaseSettings
    extends SObject
{

    // Because each element is nillable, a null field is written as an element with xsi:nil="true",
    // and an absent or nil element leaves the field null on reading; this holds for every field
    // below.
    @XmlElement(name = "CaseAssignNotificationTemplate", nillable = true)
    protected String caseAssignNotificationTemplate;
    @XmlElement(name = "CaseCloseNotificationTemplate", nillable = true)
    protected String caseCloseNotificationTemplate;
    @XmlElement(name = "CaseCommentNotificationTemplate", nillable = true)
    protected String caseCommentNotificationTemplate;
    @XmlElement(name = "CaseCreateNotificationTemplate", nillable = true)
    protected String caseCreateNotificationTemplate;
    // Boolean wrappers here and below have three states, so null means "not given" rather than
    // false.
    @XmlElement(name = "CloseCaseThroughStatusChange", nillable = true)
    protected Boolean closeCaseThroughStatusChange;
    // Owner and owner type are separate strings, and the class does not check that the owner value
    // matches the type given.
    @XmlElement(name = "DefaultCaseOwner", nillable = true)
    protected String defaultCaseOwner;
    @XmlElement(name = "DefaultCaseOwnerType", nillable = true)
    protected String defaultCaseOwnerType;
    @XmlElement(name = "DefaultCaseUser", nillable = true)
    protected String defaultCaseUser;
    // A plain String with no format check here, so any value set is written as it is.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // This class-name string is independent of isEmailActionDefaultsHandlerEnabled, so a name can
    // be present while the flag is false or null.
    @XmlElement(name = "EmailActionDefaultsHandlerClass", nillable = true)
    protected String emailActionDefaultsHandlerClass;
    // The nested record and emailToCaseSettingsId are stored separately, and setting one does not
    // update the other.
    @XmlElement(name = "EmailToCaseSettings", nillable = true)
    protected EmailToCaseSettings emailToCaseSettings;
    @XmlElement(name = "EmailToCaseSettingsId", nillable = true)
    protected String emailToCaseSettingsId;
    // Paired with feedItemSettingsId in the same way: both can be set, one only, or neither.
    @XmlElement(name = "FeedItemSettings", nillable = true)
    protected FeedItemSettings feedItemSettings;
    @XmlElement(name = "FeedItemSettingsId", nillable = true)
    protected String feedItemSettingsId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Fields whose names already start with is get getters named isIs..., as in
    // isIsCaseFeedEnabled.
    @XmlElement(name = "IsCaseFeedEnabled", nillable = true)
    protected Boolean isCaseFeedEnabled;
    @XmlElement(name = "IsDraftEmailsEnabled", nillable = true)
    protected Boolean isDraftEmailsEnabled;
    @XmlElement(name = "IsEarlyEscalationRuleTriggersEnabled", nillable = true)
    protected Boolean isEarlyEscalationRuleTriggersEnabled;
    @XmlElement(name = "IsEmailActionDefaultsHandlerEnabled", nillable = true)
    protected Boolean isEmailActionDefaultsHandlerEnabled;
    @XmlElement(name = "IsNewEmailDefaultTemplateEnabled", nillable = true)
    protected Boolean isNewEmailDefaultTemplateEnabled;
    @XmlElement(name = "IsSuggestedArticlesApplicationEnabled", nillable = true)
    protected Boolean isSuggestedArticlesApplicationEnabled;
    @XmlElement(name = "IsSuggestedArticlesCustomerPortalEnabled", nillable = true)
    protected Boolean isSuggestedArticlesCustomerPortalEnabled;
    @XmlElement(name = "IsSuggestedArticlesPartnerPortalEnabled", nillable = true)
    protected Boolean isSuggestedArticlesPartnerPortalEnabled;
    @XmlElement(name = "IsSuggestedSolutionsEnabled", nillable = true)
    protected Boolean isSuggestedSolutionsEnabled;
    @XmlElement(name = "KeepRecordTypeOnAssignmentRule", nillable = true)
    protected Boolean keepRecordTypeOnAssignmentRule;
    // Fully qualified because the simple name CaseSettings in this package refers to this record
    // class itself, not the metadata type.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.CaseSettings metadata;
    // Paired with isNewEmailDefaultTemplateEnabled, and the class does not enforce any link
    // between the name and the flag.
    @XmlElement(name = "NewEmailDefaultTemplateClass", nillable = true)
    protected String newEmailDefaultTemplateClass;
    @XmlElement(name = "NotifyContactOnCaseComment", nillable = true)
    protected Boolean notifyContactOnCaseComment;
    @XmlElement(name = "NotifyDefaultCaseOwner", nillable = true)
    protected Boolean notifyDefaultCaseOwner;
    @XmlElement(name = "NotifyOwnerOnCaseComment", nillable = true)
    protected Boolean notifyOwnerOnCaseComment;
    @XmlElement(name = "NotifyOwnerOnCaseOwnerChange", nillable = true)
    protected Boolean notifyOwnerOnCaseOwnerChange;
    @XmlElement(name = "ShowFewerCloseActions", nillable = true)
    protected Boolean showFewerCloseActions;
    @XmlElement(name = "UseSystemEmailAddress", nillable = true)
    protected Boolean useSystemEmailAddress;
    // The last element written, together with webToCaseSettingsId, which follows it in propOrder.
    @XmlElement(name = "WebToCaseSettings", nillable = true)
    protected WebToCaseSettings webToCaseSettings;
    @XmlElement(name = "WebToCaseSettingsId", nillable = true)
    protected String webToCaseSettingsId;

    // Returns the field as stored, so the result is null when the element was absent or nil, or
    // was never set.
    public String getCaseAssignNotificationTemplate() {
        return caseAssignNotificationTemplate;
    }

    public void setCaseAssignNotificationTemplate(String value) {
        this.caseAssignNotificationTemplate = value;
    }

    public String getCaseCloseNotificationTemplate() {
        return caseCloseNotificationTemplate;
    }

    public void setCaseCloseNotificationTemplate(String value) {
        this.caseCloseNotificationTemplate = value;
    }

    public String getCaseCommentNotificationTemplate() {
        return caseCommentNotificationTemplate;
    }

    public void setCaseCommentNotificationTemplate(String value) {
        this.caseCommentNotificationTemplate = value;
    }

    public String getCaseCreateNotificationTemplate() {
        return caseCreateNotificationTemplate;
    }

    public void setCaseCreateNotificationTemplate(String value) {
        this.caseCreateNotificationTemplate = value;
    }

    // Returns the Boolean wrapper, not a primitive, so using the result directly in an if
    // condition throws a NullPointerException when it is null.
    public Boolean isCloseCaseThroughStatusChange() {
        return closeCaseThroughStatusChange;
    }

    public void setCloseCaseThroughStatusChange(Boolean value) {
        this.closeCaseThroughStatusChange = value;
    }

    public String getDefaultCaseOwner() {
        return defaultCaseOwner;
    }

    public void setDefaultCaseOwner(String value) {
        this.defaultCaseOwner = value;
    }

    public String getDefaultCaseOwnerType() {
        return defaultCaseOwnerType;
    }

    public void setDefaultCaseOwnerType(String value) {
        this.defaultCaseOwnerType = value;
    }

    public String getDefaultCaseUser() {
        return defaultCaseUser;
    }

    public void setDefaultCaseUser(String value) {
        this.defaultCaseUser = value;
    }

    public String getDurableId() {
        return durableId;
    }

    public void setDurableId(String value) {
        this.durableId = value;
    }

    public String getEmailActionDefaultsHandlerClass() {
        return emailActionDefaultsHandlerClass;
    }

    public void setEmailActionDefaultsHandlerClass(String value) {
        this.emailActionDefaultsHandlerClass = value;
    }

    public EmailToCaseSettings getEmailToCaseSettings() {
        return emailToCaseSettings;
    }

    // Keeps a reference to the given object rather than a copy, so later changes to that object
    // show up when this record is marshalled.
    public void setEmailToCaseSettings(EmailToCaseSettings value) {
        this.emailToCaseSettings = value;
    }

    public String getEmailToCaseSettingsId() {
        return emailToCaseSettingsId;
    }

    public void setEmailToCaseSettingsId(String value) {
        this.emailToCaseSettingsId = value;
    }

    public FeedItemSettings getFeedItemSettings() {
        return feedItemSettings;
    }

    public void setFeedItemSettings(FeedItemSettings value) {
        this.feedItemSettings = value;
    }

    public String getFeedItemSettingsId() {
        return feedItemSettingsId;
    }

    public void setFeedItemSettingsId(String value) {
        this.feedItemSettingsId = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    // The doubled prefix comes from adding is to a field already named isCaseFeedEnabled; the
    // setter drops only the is of the accessor, giving setIsCaseFeedEnabled.
    public Boolean isIsCaseFeedEnabled() {
        return isCaseFeedEnabled;
    }

    public void setIsCaseFeedEnabled(Boolean value) {
        this.isCaseFeedEnabled = value;
    }

    public Boolean isIsDraftEmailsEnabled() {
        return isDraftEmailsEnabled;
    }

    public void setIsDraftEmailsEnabled(Boolean value) {
        this.isDraftEmailsEnabled = value;
    }

    public Boolean isIsEarlyEscalationRuleTriggersEnabled() {
        return isEarlyEscalationRuleTriggersEnabled;
    }

    public void setIsEarlyEscalationRuleTriggersEnabled(Boolean value) {
        this.isEarlyEscalationRuleTriggersEnabled = value;
    }

    public Boolean isIsEmailActionDefaultsHandlerEnabled() {
        return isEmailActionDefaultsHandlerEnabled;
    }

    public void setIsEmailActionDefaultsHandlerEnabled(Boolean value) {
        this.isEmailActionDefaultsHandlerEnabled = value;
    }

    public Boolean isIsNewEmailDefaultTemplateEnabled() {
        return isNewEmailDefaultTemplateEnabled;
    }

    public void setIsNewEmailDefaultTemplateEnabled(Boolean value) {
        this.isNewEmailDefaultTemplateEnabled = value;
    }

    public Boolean isIsSuggestedArticlesApplicationEnabled() {
        return isSuggestedArticlesApplicationEnabled;
    }

    public void setIsSuggestedArticlesApplicationEnabled(Boolean value) {
        this.isSuggestedArticlesApplicationEnabled = value;
    }

    public Boolean isIsSuggestedArticlesCustomerPortalEnabled() {
        return isSuggestedArticlesCustomerPortalEnabled;
    }

    public void setIsSuggestedArticlesCustomerPortalEnabled(Boolean value) {
        this.isSuggestedArticlesCustomerPortalEnabled = value;
    }

    public Boolean isIsSuggestedArticlesPartnerPortalEnabled() {
        return isSuggestedArticlesPartnerPortalEnabled;
    }

    public void setIsSuggestedArticlesPartnerPortalEnabled(Boolean value) {
        this.isSuggestedArticlesPartnerPortalEnabled = value;
    }

    public Boolean isIsSuggestedSolutionsEnabled() {
        return isSuggestedSolutionsEnabled;
    }

    public void setIsSuggestedSolutionsEnabled(Boolean value) {
        this.isSuggestedSolutionsEnabled = value;
    }

    public Boolean isKeepRecordTypeOnAssignmentRule() {
        return keepRecordTypeOnAssignmentRule;
    }

    public void setKeepRecordTypeOnAssignmentRule(Boolean value) {
        this.keepRecordTypeOnAssignmentRule = value;
    }

    // Returns the metadata-package type, not this class, so code using the result must import or
    // qualify that type.
    public com.sforce.soap.tooling.metadata.CaseSettings getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.CaseSettings value) {
        this.metadata = value;
    }

    public String getNewEmailDefaultTemplateClass() {
        return newEmailDefaultTemplateClass;
    }

    public void setNewEmailDefaultTemplateClass(String value) {
        this.newEmailDefaultTemplateClass = value;
    }

    public Boolean isNotifyContactOnCaseComment() {
        return notifyContactOnCaseComment;
    }

    public void setNotifyContactOnCaseComment(Boolean value) {
        this.notifyContactOnCaseComment = value;
    }

    public Boolean isNotifyDefaultCaseOwner() {
        return notifyDefaultCaseOwner;
    }

    public void setNotifyDefaultCaseOwner(Boolean value) {
        this.notifyDefaultCaseOwner = value;
    }

    public Boolean isNotifyOwnerOnCaseComment() {
        return notifyOwnerOnCaseComment;
    }

    public void setNotifyOwnerOnCaseComment(Boolean value) {
        this.notifyOwnerOnCaseComment = value;
    }

    public Boolean isNotifyOwnerOnCaseOwnerChange() {
        return notifyOwnerOnCaseOwnerChange;
    }

    public void setNotifyOwnerOnCaseOwnerChange(Boolean value) {
        this.notifyOwnerOnCaseOwnerChange = value;
    }

    public Boolean isShowFewerCloseActions() {
        return showFewerCloseActions;
    }

    public void setShowFewerCloseActions(Boolean value) {
        this.showFewerCloseActions = value;
    }

    public Boolean isUseSystemEmailAddress() {
        return useSystemEmailAddress;
    }

    public void setUseSystemEmailAddress(Boolean value) {
        this.useSystemEmailAddress = value;
    }

    public WebToCaseSettings getWebToCaseSettings() {
        return webToCaseSettings;
    }

    // Replacing the nested record leaves webToCaseSettingsId unchanged, so both must be set if
    // they are to refer to the same record.
    public void setWebToCaseSettings(WebToCaseSettings value) {
        this.webToCaseSettings = value;
    }

    public String getWebToCaseSettingsId() {
        return webToCaseSettingsId;
    }

    // Setting the Id alone leaves any nested webToCaseSettings in place, and both are written out.
    public void setWebToCaseSettingsId(String value) {
        this.webToCaseSettingsId = value;
    }

}
