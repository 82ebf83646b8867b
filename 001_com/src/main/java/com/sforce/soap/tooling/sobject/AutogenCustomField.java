package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Ten fields, and output order follows this list, so Metadata is written between Length and
 * Precision.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__CustomField", propOrder = {
    "defaultValue",
    "description",
    "durableId",
    "fullName",
    "inlineHelpText",
    "length",
    "metadata",
    "precision",
    "relationshipLabel",
    "scale"
})
public class AutogenCustomField
    extends SObject
{

    // DefaultValue is a String whatever type the field holds; no conversion happens here.
    @XmlElement(name = "DefaultValue", nillable = true)
    protected String defaultValue;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "InlineHelpText", nillable = true)
    protected String inlineHelpText;
    // Integer, so an absent or nil Length element gives null, not zero.
    @XmlElement(name = "Length", nillable = true)
    protected Integer length;
    // Fully qualified, so it refers to the metadata CustomField rather than a same-named class in
    // this package.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.CustomField metadata;
    // Precision and scale are stored independently; this class does not check that one fits the
    // other.
    @XmlElement(name = "Precision", nillable = true)
    protected Integer precision;
    @XmlElement(name = "RelationshipLabel", nillable = true)
    protected String relationshipLabel;
    @XmlElement(name = "Scale", nillable = true)
    protected Integer scale;

    /**
     * Gets the value of the defaultValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the value of the defaultValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultValue(String value) {
        this.defaultValue = value;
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
     * Gets the value of the inlineHelpText property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInlineHelpText() {
        return inlineHelpText;
    }

    /**
     * Sets the value of the inlineHelpText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInlineHelpText(String value) {
        this.inlineHelpText = value;
    }

    /**
     * Gets the value of the length property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLength() {
        // May be null; unbox only after a null check.
        return length;
    }

    /**
     * Sets the value of the length property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLength(Integer value) {
        this.length = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.CustomField }
     *     
     */
    public com.sforce.soap.tooling.metadata.CustomField getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.CustomField }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.CustomField value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the precision property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPrecision() {
        // Null when the element was nil or absent.
        return precision;
    }

    /**
     * Sets the value of the precision property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPrecision(Integer value) {
        this.precision = value;
    }

    /**
     * Gets the value of the relationshipLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipLabel() {
        return relationshipLabel;
    }

    /**
     * Sets the value of the relationshipLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipLabel(String value) {
        this.relationshipLabel = value;
    }

    /**
     * Gets the value of the scale property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getScale() {
        return scale;
    }

    /**
     * Sets the value of the scale property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setScale(Integer value) {
        // Stored without a range check, so negative values pass through.
        this.scale = value;
    }

}
