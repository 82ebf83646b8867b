package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds these fields directly and writes them in propOrder after the SObject elements. The
 * list uses field names, so a field rename must be copied here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KnowledgeAnswerSettings", propOrder = {
    "assignTo",
    "defaultArticleType",
    "durableId",
    "isArticleCreationEnabled"
})
public class KnowledgeAnswerSettings
    extends SObject
{

    // Stored as free text, nillable, with no check against any set of allowed values. A null value
    // is written as xsi:nil.
    @XmlElement(name = "AssignTo", nillable = true)
    protected String assignTo;
    @XmlElement(name = "DefaultArticleType", nillable = true)
    protected String defaultArticleType;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // A three-state Boolean: true, false, or null when absent. Unboxing null throws
    // NullPointerException.
    @XmlElement(name = "IsArticleCreationEnabled", nillable = true)
    protected Boolean isArticleCreationEnabled;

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
     * Gets the value of the defaultArticleType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultArticleType() {
        return defaultArticleType;
    }

    /**
     * Sets the value of the defaultArticleType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultArticleType(String value) {
        this.defaultArticleType = value;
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
     * Gets the value of the isArticleCreationEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsArticleCreationEnabled() {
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

}
