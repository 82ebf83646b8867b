package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in this order after the SObject ones. Only the fields are bound, so
 * accessor code does not run during marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KnowledgeLanguageSettings", propOrder = {
    "durableId",
    "knowledgeLanguage",
    "knowledgeLanguageId"
})
public class KnowledgeLanguageSettings
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // knowledgeLanguage and knowledgeLanguageId are stored and marshalled separately. Setting one
    // leaves the other unchanged.
    @XmlElement(name = "KnowledgeLanguage", nillable = true)
    protected KnowledgeLanguage knowledgeLanguage;
    @XmlElement(name = "KnowledgeLanguageId", nillable = true)
    protected String knowledgeLanguageId;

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
     * Gets the value of the knowledgeLanguage property.
     * 
     * @return
     *     possible object is
     *     {@link KnowledgeLanguage }
     *     
     */
    public KnowledgeLanguage getKnowledgeLanguage() {
        return knowledgeLanguage;
    }

    /**
     * Sets the value of the knowledgeLanguage property.
     * 
     * @param value
     *     allowed object is
     *     {@link KnowledgeLanguage }
     *     
     */
    public void setKnowledgeLanguage(KnowledgeLanguage value) {
        // Keeps the caller's reference without copying it.
        this.knowledgeLanguage = value;
    }

    /**
     * Gets the value of the knowledgeLanguageId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKnowledgeLanguageId() {
        return knowledgeLanguageId;
    }

    /**
     * Sets the value of the knowledgeLanguageId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKnowledgeLanguageId(String value) {
        this.knowledgeLanguageId = value;
    }

}
