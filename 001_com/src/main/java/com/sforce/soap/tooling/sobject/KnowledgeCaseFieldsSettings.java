package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly in propOrder, after the SObject elements. The list holds field
 * names and must match them exactly, or context creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KnowledgeCaseFieldsSettings", propOrder = {
    "durableId",
    "knowledgeCaseField",
    "knowledgeCaseFieldId"
})
public class KnowledgeCaseFieldsSettings
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Stored independently of knowledgeCaseFieldId. Setting one never updates the other, so the
    // two may refer to different records.
    @XmlElement(name = "KnowledgeCaseField", nillable = true)
    protected KnowledgeCaseField knowledgeCaseField;
    @XmlElement(name = "KnowledgeCaseFieldId", nillable = true)
    protected String knowledgeCaseFieldId;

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
     * Gets the value of the knowledgeCaseField property.
     * 
     * @return
     *     possible object is
     *     {@link KnowledgeCaseField }
     *     
     */
    public KnowledgeCaseField getKnowledgeCaseField() {
        return knowledgeCaseField;
    }

    /**
     * Sets the value of the knowledgeCaseField property.
     * 
     * @param value
     *     allowed object is
     *     {@link KnowledgeCaseField }
     *     
     */
    public void setKnowledgeCaseField(KnowledgeCaseField value) {
        this.knowledgeCaseField = value;
    }

    /**
     * Gets the value of the knowledgeCaseFieldId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKnowledgeCaseFieldId() {
        return knowledgeCaseFieldId;
    }

    /**
     * Sets the value of the knowledgeCaseFieldId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKnowledgeCaseFieldId(String value) {
        this.knowledgeCaseFieldId = value;
    }

}
