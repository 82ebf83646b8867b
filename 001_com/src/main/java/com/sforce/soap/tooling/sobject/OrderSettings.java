package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * SObject that represents a OrderSettings.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderSettings", propOrder = {
    "durableId",
    "fullName",
    "isNegativeQuantityEnabled",
    "isOrdersEnabled",
    "isReductionOrdersEnabled",
    "metadata"
})
public class OrderSettings
    extends SObject
{

    // JAXB binds these fields directly, and propOrder fixes the order of elements on output. Every
    // mapped field must appear in propOrder by its Java name, while the element name comes from
    // each annotation.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // The three Boolean flags are tri-state. Null is neither true nor false, and with nillable =
    // true it marshals as a nil element instead of being omitted.
    @XmlElement(name = "IsNegativeQuantityEnabled", nillable = true)
    protected Boolean isNegativeQuantityEnabled;
    @XmlElement(name = "IsOrdersEnabled", nillable = true)
    protected Boolean isOrdersEnabled;
    @XmlElement(name = "IsReductionOrdersEnabled", nillable = true)
    protected Boolean isReductionOrdersEnabled;
    // This is fully qualified because the simple name OrderSettings refers to this class. The
    // metadata type is a separate class with the same simple name.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.OrderSettings metadata;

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
     * Gets the value of the isNegativeQuantityEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsNegativeQuantityEnabled() {
        // This returns the wrapper, which may be null, so unboxing it throws NullPointerException.
        // The "isIs" name follows from the field name and must stay as is for callers.
        return isNegativeQuantityEnabled;
    }

    /**
     * Sets the value of the isNegativeQuantityEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsNegativeQuantityEnabled(Boolean value) {
        // Passing null clears the flag to the unknown state, not to false.
        this.isNegativeQuantityEnabled = value;
    }

    /**
     * Gets the value of the isOrdersEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsOrdersEnabled() {
        return isOrdersEnabled;
    }

    /**
     * Sets the value of the isOrdersEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsOrdersEnabled(Boolean value) {
        this.isOrdersEnabled = value;
    }

    /**
     * Gets the value of the isReductionOrdersEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsReductionOrdersEnabled() {
        return isReductionOrdersEnabled;
    }

    /**
     * Sets the value of the isReductionOrdersEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsReductionOrdersEnabled(Boolean value) {
        this.isReductionOrdersEnabled = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.OrderSettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.OrderSettings getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.OrderSettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.OrderSettings value) {
        // The argument is kept by reference, so later changes to it are visible through
        // getMetadata.
        this.metadata = value;
    }

}
