package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PlatformCachePartitionType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PlatformCachePartitionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="allocatedCapacity" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="allocatedPurchasedCapacity" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="allocatedTrialCapacity" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="cacheType" type="{http://soap.sforce.com/2006/04/metadata}PlatformCacheType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PlatformCachePartitionType", propOrder = {
    "allocatedCapacity",
    "allocatedPurchasedCapacity",
    "allocatedTrialCapacity",
    "cacheType"
})
public class PlatformCachePartitionType {

    // The three capacities are primitive ints, so each defaults to 0 and is always written. An
    // unset capacity cannot be told apart from an explicit 0. The setters store any int, including
    // negatives.
    protected int allocatedCapacity;
    protected int allocatedPurchasedCapacity;
    protected int allocatedTrialCapacity;
    // cacheType is required in the schema and declared there as xs:string, so the enum goes out as
    // its text value. setCacheType still accepts null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected PlatformCacheType cacheType;

    /**
     * Gets the value of the allocatedCapacity property.
     * 
     */
    public int getAllocatedCapacity() {
        return allocatedCapacity;
    }

    /**
     * Sets the value of the allocatedCapacity property.
     * 
     */
    public void setAllocatedCapacity(int value) {
        this.allocatedCapacity = value;
    }

    /**
     * Gets the value of the allocatedPurchasedCapacity property.
     * 
     */
    public int getAllocatedPurchasedCapacity() {
        return allocatedPurchasedCapacity;
    }

    /**
     * Sets the value of the allocatedPurchasedCapacity property.
     * 
     */
    public void setAllocatedPurchasedCapacity(int value) {
        this.allocatedPurchasedCapacity = value;
    }

    /**
     * Gets the value of the allocatedTrialCapacity property.
     * 
     */
    public int getAllocatedTrialCapacity() {
        return allocatedTrialCapacity;
    }

    /**
     * Sets the value of the allocatedTrialCapacity property.
     * 
     */
    public void setAllocatedTrialCapacity(int value) {
        this.allocatedTrialCapacity = value;
    }

    /**
     * Gets the value of the cacheType property.
     * 
     * @return
     *     possible object is
     *     {@link PlatformCacheType }
     *     
     */
    public PlatformCacheType getCacheType() {
        return cacheType;
    }

    /**
     * Sets the value of the cacheType property.
     * 
     * @param value
     *     allowed object is
     *     {@link PlatformCacheType }
     *     
     */
    public void setCacheType(PlatformCacheType value) {
        // Null leaves cacheType unset, so marshalling omits this required element.
        this.cacheType = value;
    }

}
