package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds these fields directly, so code added to accessors is bypassed when reading or
 * writing XML. The propOrder list fixes element order after the inherited SObject elements. It
 * must list every mapped field; a field that is renamed or added but not listed makes JAXB fail
 * when the context is created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KnowledgeSettings", propOrder = {
    "defaultLanguage",
    "durableId",
    "fullName",
    "isChatterQuestionKbDeflectionEnabled",
    "isCreateEditOnArticlesTabEnabled",
    "isExternalMediaContentEnabled",
    "isKnowledgeEnabled",
    "knowledgeAnswerSettings",
    "knowledgeAnswerSettingsId",
    "knowledgeCaseSettings",
    "knowledgeCaseSettingsId",
    "knowledgeLanguageSettings",
    "knowledgeLanguageSettingsId",
    "knowledgeSuggestedArticlesSettings",
    "knowledgeSuggestedArticlesSettingsId",
    "metadata",
    "showArticleSummariesCustomerPortal",
    "showArticleSummariesInternalApp",
    "showArticleSummariesPartnerPortal",
    "showValidationStatusField"
})
public class KnowledgeSettings
    extends SObject
{

    // A plain string with no check on its form. Null, empty or any text is accepted and written as
    // given, with null becoming an xsi:nil element.
    @XmlElement(name = "DefaultLanguage", nillable = true)
    protected String defaultLanguage;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Each flag here is a Boolean wrapper, so three states are possible: true, false and null for
    // absent. Unboxing a null result throws NullPointerException, so callers should test for null
    // first or compare with Boolean.TRUE.
    @XmlElement(name = "IsChatterQuestionKbDeflectionEnabled", nillable = true)
    protected Boolean isChatterQuestionKbDeflectionEnabled;
    @XmlElement(name = "IsCreateEditOnArticlesTabEnabled", nillable = true)
    protected Boolean isCreateEditOnArticlesTabEnabled;
    @XmlElement(name = "IsExternalMediaContentEnabled", nillable = true)
    protected Boolean isExternalMediaContentEnabled;
    @XmlElement(name = "IsKnowledgeEnabled", nillable = true)
    protected Boolean isKnowledgeEnabled;
    // Each nested settings object is paired with a matching ...Id string. The two halves of a pair
    // are independent fields, marshalled separately, and no setter updates the other half. Sending
    // an object whose id differs from the Id field is not prevented here.
    @XmlElement(name = "KnowledgeAnswerSettings", nillable = true)
    protected KnowledgeAnswerSettings knowledgeAnswerSettings;
    @XmlElement(name = "KnowledgeAnswerSettingsId", nillable = true)
    protected String knowledgeAnswerSettingsId;
    @XmlElement(name = "KnowledgeCaseSettings", nillable = true)
    protected KnowledgeCaseSettings knowledgeCaseSettings;
    @XmlElement(name = "KnowledgeCaseSettingsId", nillable = true)
    protected String knowledgeCaseSettingsId;
    @XmlElement(name = "KnowledgeLanguageSettings", nillable = true)
    protected KnowledgeLanguageSettings knowledgeLanguageSettings;
    @XmlElement(name = "KnowledgeLanguageSettingsId", nillable = true)
    protected String knowledgeLanguageSettingsId;
    @XmlElement(name = "KnowledgeSuggestedArticlesSettings", nillable = true)
    protected KnowledgeSuggestedArticlesSettings knowledgeSuggestedArticlesSettings;
    @XmlElement(name = "KnowledgeSuggestedArticlesSettingsId", nillable = true)
    protected String knowledgeSuggestedArticlesSettingsId;
    // Fully qualified because the metadata type has the same simple name as this class. An import
    // would clash, so the two must not be confused. This field holds the metadata-package type,
    // not another instance of this class.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.KnowledgeSettings metadata;
    @XmlElement(name = "ShowArticleSummariesCustomerPortal", nillable = true)
    protected Boolean showArticleSummariesCustomerPortal;
    @XmlElement(name = "ShowArticleSummariesInternalApp", nillable = true)
    protected Boolean showArticleSummariesInternalApp;
    @XmlElement(name = "ShowArticleSummariesPartnerPortal", nillable = true)
    protected Boolean showArticleSummariesPartnerPortal;
    @XmlElement(name = "ShowValidationStatusField", nillable = true)
    protected Boolean showValidationStatusField;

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
     * Gets the value of the isChatterQuestionKbDeflectionEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsChatterQuestionKbDeflectionEnabled() {
        return isChatterQuestionKbDeflectionEnabled;
    }

    /**
     * Sets the value of the isChatterQuestionKbDeflectionEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsChatterQuestionKbDeflectionEnabled(Boolean value) {
        this.isChatterQuestionKbDeflectionEnabled = value;
    }

    /**
     * Gets the value of the isCreateEditOnArticlesTabEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCreateEditOnArticlesTabEnabled() {
        return isCreateEditOnArticlesTabEnabled;
    }

    /**
     * Sets the value of the isCreateEditOnArticlesTabEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCreateEditOnArticlesTabEnabled(Boolean value) {
        this.isCreateEditOnArticlesTabEnabled = value;
    }

    /**
     * Gets the value of the isExternalMediaContentEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsExternalMediaContentEnabled() {
        return isExternalMediaContentEnabled;
    }

    /**
     * Sets the value of the isExternalMediaContentEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsExternalMediaContentEnabled(Boolean value) {
        this.isExternalMediaContentEnabled = value;
    }

    /**
     * Gets the value of the isKnowledgeEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsKnowledgeEnabled() {
        // The accessor name repeats "is" because the property name already starts with it.
        // Renaming the method has no effect on the XML, since only the field is bound.
        return isKnowledgeEnabled;
    }

    /**
     * Sets the value of the isKnowledgeEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsKnowledgeEnabled(Boolean value) {
        this.isKnowledgeEnabled = value;
    }

    /**
     * Gets the value of the knowledgeAnswerSettings property.
     * 
     * @return
     *     possible object is
     *     {@link KnowledgeAnswerSettings }
     *     
     */
    public KnowledgeAnswerSettings getKnowledgeAnswerSettings() {
        return knowledgeAnswerSettings;
    }

    /**
     * Sets the value of the knowledgeAnswerSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link KnowledgeAnswerSettings }
     *     
     */
    public void setKnowledgeAnswerSettings(KnowledgeAnswerSettings value) {
        // The reference is stored as given, not copied. Changes made later through the caller's
        // object appear here and in the next marshalled output.
        this.knowledgeAnswerSettings = value;
    }

    /**
     * Gets the value of the knowledgeAnswerSettingsId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKnowledgeAnswerSettingsId() {
        return knowledgeAnswerSettingsId;
    }

    /**
     * Sets the value of the knowledgeAnswerSettingsId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKnowledgeAnswerSettingsId(String value) {
        this.knowledgeAnswerSettingsId = value;
    }

    /**
     * Gets the value of the knowledgeCaseSettings property.
     * 
     * @return
     *     possible object is
     *     {@link KnowledgeCaseSettings }
     *     
     */
    public KnowledgeCaseSettings getKnowledgeCaseSettings() {
        return knowledgeCaseSettings;
    }

    /**
     * Sets the value of the knowledgeCaseSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link KnowledgeCaseSettings }
     *     
     */
    public void setKnowledgeCaseSettings(KnowledgeCaseSettings value) {
        this.knowledgeCaseSettings = value;
    }

    /**
     * Gets the value of the knowledgeCaseSettingsId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKnowledgeCaseSettingsId() {
        return knowledgeCaseSettingsId;
    }

    /**
     * Sets the value of the knowledgeCaseSettingsId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKnowledgeCaseSettingsId(String value) {
        this.knowledgeCaseSettingsId = value;
    }

    /**
     * Gets the value of the knowledgeLanguageSettings property.
     * 
     * @return
     *     possible object is
     *     {@link KnowledgeLanguageSettings }
     *     
     */
    public KnowledgeLanguageSettings getKnowledgeLanguageSettings() {
        return knowledgeLanguageSettings;
    }

    /**
     * Sets the value of the knowledgeLanguageSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link KnowledgeLanguageSettings }
     *     
     */
    public void setKnowledgeLanguageSettings(KnowledgeLanguageSettings value) {
        this.knowledgeLanguageSettings = value;
    }

    /**
     * Gets the value of the knowledgeLanguageSettingsId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKnowledgeLanguageSettingsId() {
        return knowledgeLanguageSettingsId;
    }

    /**
     * Sets the value of the knowledgeLanguageSettingsId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKnowledgeLanguageSettingsId(String value) {
        this.knowledgeLanguageSettingsId = value;
    }

    /**
     * Gets the value of the knowledgeSuggestedArticlesSettings property.
     * 
     * @return
     *     possible object is
     *     {@link KnowledgeSuggestedArticlesSettings }
     *     
     */
    public KnowledgeSuggestedArticlesSettings getKnowledgeSuggestedArticlesSettings() {
        return knowledgeSuggestedArticlesSettings;
    }

    /**
     * Sets the value of the knowledgeSuggestedArticlesSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link KnowledgeSuggestedArticlesSettings }
     *     
     */
    public void setKnowledgeSuggestedArticlesSettings(KnowledgeSuggestedArticlesSettings value) {
        this.knowledgeSuggestedArticlesSettings = value;
    }

    /**
     * Gets the value of the knowledgeSuggestedArticlesSettingsId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKnowledgeSuggestedArticlesSettingsId() {
        return knowledgeSuggestedArticlesSettingsId;
    }

    /**
     * Sets the value of the knowledgeSuggestedArticlesSettingsId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKnowledgeSuggestedArticlesSettingsId(String value) {
        this.knowledgeSuggestedArticlesSettingsId = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.KnowledgeSettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.KnowledgeSettings getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.KnowledgeSettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.KnowledgeSettings value) {
        // Like the other nested values, this is kept by reference. A null value is written as a
        // nil Metadata element, not dropped.
        this.metadata = value;
    }

    /**
     * Gets the value of the showArticleSummariesCustomerPortal property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowArticleSummariesCustomerPortal() {
        // The three article summary flags for customer portal, internal app and partner portal are
        // separate. Setting one does not affect the others, and each may be null on its own.
        return showArticleSummariesCustomerPortal;
    }

    /**
     * Sets the value of the showArticleSummariesCustomerPortal property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowArticleSummariesCustomerPortal(Boolean value) {
        this.showArticleSummariesCustomerPortal = value;
    }

    /**
     * Gets the value of the showArticleSummariesInternalApp property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowArticleSummariesInternalApp() {
        return showArticleSummariesInternalApp;
    }

    /**
     * Sets the value of the showArticleSummariesInternalApp property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowArticleSummariesInternalApp(Boolean value) {
        this.showArticleSummariesInternalApp = value;
    }

    /**
     * Gets the value of the showArticleSummariesPartnerPortal property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowArticleSummariesPartnerPortal() {
        return showArticleSummariesPartnerPortal;
    }

    /**
     * Sets the value of the showArticleSummariesPartnerPortal property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowArticleSummariesPartnerPortal(Boolean value) {
        this.showArticleSummariesPartnerPortal = value;
    }

    /**
     * Gets the value of the showValidationStatusField property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowValidationStatusField() {
        return showValidationStatusField;
    }

    /**
     * Sets the value of the showValidationStatusField property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowValidationStatusField(Boolean value) {
        this.showValidationStatusField = value;
    }

}
