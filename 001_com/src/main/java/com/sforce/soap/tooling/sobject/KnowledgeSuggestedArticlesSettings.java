package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Element order follows propOrder after the SObject elements, and every mapped field must be
 * listed in it. Binding is by field, so code added to the accessors is bypassed during
 * marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KnowledgeSuggestedArticlesSettings", propOrder = {
    "durableId",
    "knowledgeCaseFieldsSettings",
    "knowledgeCaseFieldsSettingsId",
    "useSuggestedArticlesForCase"
})
public class KnowledgeSuggestedArticlesSettings
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // The nested object and knowledgeCaseFieldsSettingsId are independent fields. Setting one
    // never changes the other.
    @XmlElement(name = "KnowledgeCaseFieldsSettings", nillable = true)
    protected KnowledgeCaseFieldsSettings knowledgeCaseFieldsSettings;
    @XmlElement(name = "KnowledgeCaseFieldsSettingsId", nillable = true)
    protected String knowledgeCaseFieldsSettingsId;
    // null means absent, which is distinct from false. Unboxing a null value throws
    // NullPointerException.
    @XmlElement(name = "UseSuggestedArticlesForCase", nillable = true)
    protected Boolean useSuggestedArticlesForCase;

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
     * Gets the value of the knowledgeCaseFieldsSettings property.
     * 
     * @return
     *     possible object is
     *     {@link KnowledgeCaseFieldsSettings }
     *     
     */
    public KnowledgeCaseFieldsSettings getKnowledgeCaseFieldsSettings() {
        return knowledgeCaseFieldsSettings;
    }

    /**
     * Sets the value of the knowledgeCaseFieldsSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link KnowledgeCaseFieldsSettings }
     *     
     */
    public void setKnowledgeCaseFieldsSettings(KnowledgeCaseFieldsSettings value) {
        // Stores the caller's reference; no copy is made.
        this.knowledgeCaseFieldsSettings = value;
    }

    /**
     * Gets the value of the knowledgeCaseFieldsSettingsId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKnowledgeCaseFieldsSettingsId() {
        return knowledgeCaseFieldsSettingsId;
    }

    /**
     * Sets the value of the knowledgeCaseFieldsSettingsId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKnowledgeCaseFieldsSettingsId(String value) {
        this.knowledgeCaseFieldsSettingsId = value;
    }

    /**
     * Gets the value of the useSuggestedArticlesForCase property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUseSuggestedArticlesForCase() {
        return useSuggestedArticlesForCase;
    }

    /**
     * Sets the value of the useSuggestedArticlesForCase property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseSuggestedArticlesForCase(Boolean value) {
        this.useSuggestedArticlesForCase = value;
    }

}
