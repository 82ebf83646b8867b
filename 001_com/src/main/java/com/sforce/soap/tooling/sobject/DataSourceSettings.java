package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataSourceSettings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataSourceSettings", propOrder = {
    "durableId",
    "isQuantityEnabled",
    "isRevenueEnabled"
})
public class DataSourceSettings
    extends SObject
{

    // JAXB reads these fields directly. The element names come from the annotations, and the
    // output order comes from propOrder, which must name every field.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Because the element is nillable, a null flag is marshalled as xsi:nil, and a nil or missing
    // element reads back as null.
    @XmlElement(name = "IsQuantityEnabled", nillable = true)
    protected Boolean isQuantityEnabled;
    @XmlElement(name = "IsRevenueEnabled", nillable = true)
    protected Boolean isRevenueEnabled;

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
     * Gets the value of the isQuantityEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsQuantityEnabled() {
        // May return null; unboxing straight into a boolean would throw a NullPointerException.
        return isQuantityEnabled;
    }

    /**
     * Sets the value of the isQuantityEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsQuantityEnabled(Boolean value) {
        this.isQuantityEnabled = value;
    }

    /**
     * Gets the value of the isRevenueEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsRevenueEnabled() {
        return isRevenueEnabled;
    }

    /**
     * Sets the value of the isRevenueEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsRevenueEnabled(Boolean value) {
        this.isRevenueEnabled = value;
    }

}
