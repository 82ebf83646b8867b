package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PlatformCachePartition complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PlatformCachePartition", propOrder = {
    "description",
    "isDefaultPartition",
    "masterLabel",
    "platformCachePartitionTypes"
})
public class PlatformCachePartition
    extends Metadata
{

    // Optional; null leaves the element out. Elements inherited from Metadata are written before
    // the ones in propOrder.
    protected String description;
    // Primitive, so it is always written. An absent element reads as false.
    protected boolean isDefaultPartition;
    // Required by the schema but starts null; nothing here checks that it is set.
    @XmlElement(required = true)
    protected String masterLabel;
    // No setter: entries are added through the live list from the getter. List order is the
    // element order in the XML.
    protected List<PlatformCachePartitionType> platformCachePartitionTypes;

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
     * Gets the value of the isDefaultPartition property.
     * 
     */
    public boolean isIsDefaultPartition() {
        return isDefaultPartition;
    }

    /**
     * Sets the value of the isDefaultPartition property.
     * 
     */
    public void setIsDefaultPartition(boolean value) {
        this.isDefaultPartition = value;
    }

    /**
     * Gets the value of the masterLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * Gets the value of the platformCachePartitionTypes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the platformCachePartitionTypes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPlatformCachePartitionTypes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PlatformCachePartitionType }
     * 
     * 
     */
    public List<PlatformCachePartitionType> getPlatformCachePartitionTypes() {
        // Created on first access so callers never get null. An empty list writes no
        // platformCachePartitionTypes elements.
        if (platformCachePartitionTypes == null) {
            platformCachePartitionTypes = new ArrayList<PlatformCachePartitionType>();
        }
        return this.platformCachePartitionTypes;
    }

}
