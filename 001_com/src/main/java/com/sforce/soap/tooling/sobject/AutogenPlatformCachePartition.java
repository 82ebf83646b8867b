package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * XML children are written in propOrder order, not field declaration order, and every bound field
 * has to be listed there. JAXB fills the fields directly and bypasses the accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__PlatformCachePartition", propOrder = {
    "description",
    "durableId",
    "fullName",
    "isDefaultPartition",
    "masterLabel",
    "metadata"
})
public class AutogenPlatformCachePartition
    extends SObject
{

    // Element names are capitalized to match the XML; the Java field name only matters for
    // propOrder. Because nillable is set, a null here is sent as xsi:nil rather than omitted.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Boolean rather than boolean so null can stand for nil or missing. Unboxing a null throws
    // NullPointerException.
    @XmlElement(name = "IsDefaultPartition", nillable = true)
    protected Boolean isDefaultPartition;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    // Written fully qualified because it is not imported; a bare simple name would be looked up in
    // this package.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.PlatformCachePartition metadata;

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
     * Gets the value of the isDefaultPartition property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDefaultPartition() {
        // The getter uses the is prefix even though the type is boxed. With FIELD access, this
        // name plays no part in the XML binding.
        return isDefaultPartition;
    }

    /**
     * Sets the value of the isDefaultPartition property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsDefaultPartition(Boolean value) {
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
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.PlatformCachePartition }
     *     
     */
    public com.sforce.soap.tooling.metadata.PlatformCachePartition getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.PlatformCachePartition }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.PlatformCachePartition value) {
        // Keeps the passed reference without copying it.
        this.metadata = value;
    }

}
