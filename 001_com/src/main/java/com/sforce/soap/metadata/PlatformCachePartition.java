package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PlatformCachePartition complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PlatformCachePartition">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="isDefaultPartition" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="masterLabel" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="platformCachePartitionTypes" type="{http://soap.sforce.com/2006/04/metadata}PlatformCachePartitionType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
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

    // Fields bind in propOrder order, after those inherited from Metadata. description is optional
    // and left out when null. isDefaultPartition is a primitive, always written, and false unless
    // set.
    protected String description;
    protected boolean isDefaultPartition;
    // required marks masterLabel as mandatory in the schema only; setMasterLabel still accepts
    // null.
    @XmlElement(required = true)
    protected String masterLabel;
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
        // The doubled prefix comes from the property name isDefaultPartition. Binding uses the
        // field, so renaming this getter would not change the XML element.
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
     * @return
     *     The value of the platformCachePartitionTypes property.
     */
    public List<PlatformCachePartitionType> getPlatformCachePartitionTypes() {
        // Created on first access, so callers never see null. An empty list writes no
        // platformCachePartitionTypes elements.
        if (platformCachePartitionTypes == null) {
            platformCachePartitionTypes = new ArrayList<PlatformCachePartitionType>();
        }
        return this.platformCachePartitionTypes;
    }

}
