package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly because of FIELD access, so any logic added to a getter or setter
 * here is skipped when this object is read from or written to XML. The propOrder list sets the
 * order of child elements, which follow the elements inherited from SObject. The list must name
 * every mapped field: renaming a field without updating it makes JAXB reject the class when the
 * context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KnowledgeCaseSettings", propOrder = {
    "articlePdfCreationProfile",
    "assignTo",
    "customizationClass",
    "defaultContributionArticleType",
    "durableId",
    "editor",
    "isArticleCreationEnabled",
    "isArticlePublicSharingSitesEnabled",
    "knowledgeSitesSettings",
    "knowledgeSitesSettingsId",
    "useProfileForPdfCreation"
})
public class KnowledgeCaseSettings
    extends SObject
{

    // Field names start in lower case, while the name attribute carries the capitalised element
    // name used on the wire. Changing that attribute changes the XML, not just the Java. Because
    // nillable is set, a null field is written as an element marked xsi:nil instead of being left
    // out.
    @XmlElement(name = "ArticlePdfCreationProfile", nillable = true)
    protected String articlePdfCreationProfile;
    @XmlElement(name = "AssignTo", nillable = true)
    protected String assignTo;
    @XmlElement(name = "CustomizationClass", nillable = true)
    protected String customizationClass;
    @XmlElement(name = "DefaultContributionArticleType", nillable = true)
    protected String defaultContributionArticleType;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "Editor", nillable = true)
    protected String editor;
    // A Boolean wrapper rather than boolean, so null stands for "no value" and is different from
    // false. Unboxing a null result, as in if (isIsArticleCreationEnabled()), throws
    // NullPointerException.
    @XmlElement(name = "IsArticleCreationEnabled", nillable = true)
    protected Boolean isArticleCreationEnabled;
    @XmlElement(name = "IsArticlePublicSharingSitesEnabled", nillable = true)
    protected Boolean isArticlePublicSharingSitesEnabled;
    // The nested object and knowledgeSitesSettingsId are separate fields, marshalled separately.
    // Setting one never updates the other, so a caller that needs both must keep them in step.
    @XmlElement(name = "KnowledgeSitesSettings", nillable = true)
    protected KnowledgeSitesSettings knowledgeSitesSettings;
    @XmlElement(name = "KnowledgeSitesSettingsId", nillable = true)
    protected String knowledgeSitesSettingsId;
    @XmlElement(name = "UseProfileForPdfCreation", nillable = true)
    protected Boolean useProfileForPdfCreation;

    /**
     * Gets the value of the articlePdfCreationProfile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getArticlePdfCreationProfile() {
        return articlePdfCreationProfile;
    }

    /**
     * Sets the value of the articlePdfCreationProfile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setArticlePdfCreationProfile(String value) {
        // No check is made: null, an empty string or any other text is stored exactly as given.
        this.articlePdfCreationProfile = value;
    }

    /**
     * Gets the value of the assignTo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAssignTo() {
        return assignTo;
    }

    /**
     * Sets the value of the assignTo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAssignTo(String value) {
        this.assignTo = value;
    }

    /**
     * Gets the value of the customizationClass property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomizationClass() {
        return customizationClass;
    }

    /**
     * Sets the value of the customizationClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomizationClass(String value) {
        this.customizationClass = value;
    }

    /**
     * Gets the value of the defaultContributionArticleType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultContributionArticleType() {
        return defaultContributionArticleType;
    }

    /**
     * Sets the value of the defaultContributionArticleType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultContributionArticleType(String value) {
        this.defaultContributionArticleType = value;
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
     * Gets the value of the editor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEditor() {
        return editor;
    }

    /**
     * Sets the value of the editor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEditor(String value) {
        this.editor = value;
    }

    /**
     * Gets the value of the isArticleCreationEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsArticleCreationEnabled() {
        // The doubled "is" comes from a property name that already begins with "is". Renaming this
        // accessor does not change the XML, since only the field is bound.
        return isArticleCreationEnabled;
    }

    /**
     * Sets the value of the isArticleCreationEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsArticleCreationEnabled(Boolean value) {
        this.isArticleCreationEnabled = value;
    }

    /**
     * Gets the value of the isArticlePublicSharingSitesEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsArticlePublicSharingSitesEnabled() {
        return isArticlePublicSharingSitesEnabled;
    }

    /**
     * Sets the value of the isArticlePublicSharingSitesEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsArticlePublicSharingSitesEnabled(Boolean value) {
        this.isArticlePublicSharingSitesEnabled = value;
    }

    /**
     * Gets the value of the knowledgeSitesSettings property.
     * 
     * @return
     *     possible object is
     *     {@link KnowledgeSitesSettings }
     *     
     */
    public KnowledgeSitesSettings getKnowledgeSitesSettings() {
        return knowledgeSitesSettings;
    }

    /**
     * Sets the value of the knowledgeSitesSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link KnowledgeSitesSettings }
     *     
     */
    public void setKnowledgeSitesSettings(KnowledgeSitesSettings value) {
        // The caller's reference is kept, not copied. Later changes made through that reference
        // show up here and in any XML written from this object.
        this.knowledgeSitesSettings = value;
    }

    /**
     * Gets the value of the knowledgeSitesSettingsId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKnowledgeSitesSettingsId() {
        return knowledgeSitesSettingsId;
    }

    /**
     * Sets the value of the knowledgeSitesSettingsId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKnowledgeSitesSettingsId(String value) {
        this.knowledgeSitesSettingsId = value;
    }

    /**
     * Gets the value of the useProfileForPdfCreation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUseProfileForPdfCreation() {
        return useProfileForPdfCreation;
    }

    /**
     * Sets the value of the useProfileForPdfCreation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseProfileForPdfCreation(Boolean value) {
        this.useProfileForPdfCreation = value;
    }

}
