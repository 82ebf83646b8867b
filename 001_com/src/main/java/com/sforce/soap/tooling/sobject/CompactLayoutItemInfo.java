package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding is by field and the propOrder names must match the fields, so a renamed field must be
 * renamed in the list too. These elements follow the inherited SObject ones.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompactLayoutItemInfo", propOrder = {
    "compactLayoutInfo",
    "compactLayoutInfoId",
    "durableId",
    "fieldDefinition",
    "fieldDefinitionId",
    "sortOrder"
})
public class CompactLayoutItemInfo
    extends SObject
{

    // The CompactLayoutInfo object and CompactLayoutInfoId are separate fields; setting one leaves
    // the other unchanged.
    @XmlElement(name = "CompactLayoutInfo", nillable = true)
    protected CompactLayoutInfo compactLayoutInfo;
    @XmlElement(name = "CompactLayoutInfoId", nillable = true)
    protected String compactLayoutInfoId;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Same pairing as CompactLayoutInfo: FieldDefinition and FieldDefinitionId are stored
    // independently.
    @XmlElement(name = "FieldDefinition", nillable = true)
    protected FieldDefinition fieldDefinition;
    @XmlElement(name = "FieldDefinitionId", nillable = true)
    protected String fieldDefinitionId;
    // Integer wrapper so an absent or nil SortOrder reads back as null, distinct from 0; no range
    // is enforced.
    @XmlElement(name = "SortOrder", nillable = true)
    protected Integer sortOrder;

    /**
     * Gets the value of the compactLayoutInfo property.
     * 
     * @return
     *     possible object is
     *     {@link CompactLayoutInfo }
     *     
     */
    public CompactLayoutInfo getCompactLayoutInfo() {
        return compactLayoutInfo;
    }

    /**
     * Sets the value of the compactLayoutInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link CompactLayoutInfo }
     *     
     */
    public void setCompactLayoutInfo(CompactLayoutInfo value) {
        this.compactLayoutInfo = value;
    }

    /**
     * Gets the value of the compactLayoutInfoId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCompactLayoutInfoId() {
        return compactLayoutInfoId;
    }

    /**
     * Sets the value of the compactLayoutInfoId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCompactLayoutInfoId(String value) {
        this.compactLayoutInfoId = value;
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
     * Gets the value of the fieldDefinition property.
     * 
     * @return
     *     possible object is
     *     {@link FieldDefinition }
     *     
     */
    public FieldDefinition getFieldDefinition() {
        return fieldDefinition;
    }

    /**
     * Sets the value of the fieldDefinition property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDefinition }
     *     
     */
    public void setFieldDefinition(FieldDefinition value) {
        this.fieldDefinition = value;
    }

    /**
     * Gets the value of the fieldDefinitionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFieldDefinitionId() {
        return fieldDefinitionId;
    }

    /**
     * Sets the value of the fieldDefinitionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFieldDefinitionId(String value) {
        this.fieldDefinitionId = value;
    }

    /**
     * Gets the value of the sortOrder property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSortOrder() {
        // May return null, so unboxing it into an int without a check throws NullPointerException.
        return sortOrder;
    }

    /**
     * Sets the value of the sortOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSortOrder(Integer value) {
        // Any Integer, including null or a negative value, is stored unchecked.
        this.sortOrder = value;
    }

}
