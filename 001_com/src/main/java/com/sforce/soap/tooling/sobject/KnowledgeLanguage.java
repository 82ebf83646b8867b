package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly under FIELD access, so accessor code is bypassed during marshalling.
 * Child elements are written in propOrder, after those inherited from SObject. Every mapped field
 * must appear in the list, or JAXB refuses the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KnowledgeLanguage", propOrder = {
    "active",
    "defaultAssignee",
    "defaultAssigneeType",
    "defaultReviewer",
    "defaultReviewerType",
    "durableId",
    "name"
})
public class KnowledgeLanguage
    extends SObject
{

    // null means the element was absent or nil, which is not the same as false. Unboxing a null
    // into boolean throws NullPointerException.
    @XmlElement(name = "Active", nillable = true)
    protected Boolean active;
    @XmlElement(name = "DefaultAssignee", nillable = true)
    protected String defaultAssignee;
    // defaultAssignee and defaultAssigneeType are independent strings. Nothing here checks their
    // values or keeps one consistent with the other.
    @XmlElement(name = "DefaultAssigneeType", nillable = true)
    protected String defaultAssigneeType;
    @XmlElement(name = "DefaultReviewer", nillable = true)
    protected String defaultReviewer;
    @XmlElement(name = "DefaultReviewerType", nillable = true)
    protected String defaultReviewerType;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // The wire name is "Name", taken from the annotation. With nillable set, a null name is
    // written as an xsi:nil element rather than omitted.
    @XmlElement(name = "Name", nillable = true)
    protected String name;

    /**
     * Gets the value of the active property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isActive() {
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setActive(Boolean value) {
        this.active = value;
    }

    /**
     * Gets the value of the defaultAssignee property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultAssignee() {
        return defaultAssignee;
    }

    /**
     * Sets the value of the defaultAssignee property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultAssignee(String value) {
        this.defaultAssignee = value;
    }

    /**
     * Gets the value of the defaultAssigneeType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultAssigneeType() {
        return defaultAssigneeType;
    }

    /**
     * Sets the value of the defaultAssigneeType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultAssigneeType(String value) {
        this.defaultAssigneeType = value;
    }

    /**
     * Gets the value of the defaultReviewer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultReviewer() {
        return defaultReviewer;
    }

    /**
     * Sets the value of the defaultReviewer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultReviewer(String value) {
        this.defaultReviewer = value;
    }

    /**
     * Gets the value of the defaultReviewerType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultReviewerType() {
        return defaultReviewerType;
    }

    /**
     * Sets the value of the defaultReviewerType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultReviewerType(String value) {
        this.defaultReviewerType = value;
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
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
