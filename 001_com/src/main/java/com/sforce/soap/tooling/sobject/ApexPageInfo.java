package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding is by field; the accessors are not used for the XML. Each field needs a propOrder entry
 * under its Java name, in the order the elements are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexPageInfo", propOrder = {
    "apexPageId",
    "apiVersion",
    "description",
    "durableId",
    "isAvailableInTouch",
    "masterLabel",
    "name",
    "nameSpacePrefix"
})
public class ApexPageInfo
    extends SObject
{

    // apexPageId and durableId are separate strings. Nothing here derives one from the other.
    @XmlElement(name = "ApexPageId", nillable = true)
    protected String apexPageId;
    // Double wrapper, so a nil or absent element stays null instead of becoming 0.0. Unboxing the
    // getter result needs a null check first.
    @XmlElement(name = "ApiVersion", nillable = true)
    protected Double apiVersion;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Boolean wrapper keeps nil distinct from false.
    @XmlElement(name = "IsAvailableInTouch", nillable = true)
    protected Boolean isAvailableInTouch;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    // Nillable like every field here, so null is written as xsi:nil.
    @XmlElement(name = "NameSpacePrefix", nillable = true)
    protected String nameSpacePrefix;

    /**
     * Gets the value of the apexPageId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApexPageId() {
        return apexPageId;
    }

    /**
     * Sets the value of the apexPageId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApexPageId(String value) {
        this.apexPageId = value;
    }

    /**
     * Gets the value of the apiVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getApiVersion() {
        return apiVersion;
    }

    /**
     * Sets the value of the apiVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setApiVersion(Double value) {
        this.apiVersion = value;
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
     * Gets the value of the isAvailableInTouch property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsAvailableInTouch() {
        return isAvailableInTouch;
    }

    /**
     * Sets the value of the isAvailableInTouch property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsAvailableInTouch(Boolean value) {
        this.isAvailableInTouch = value;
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

    /**
     * Gets the value of the nameSpacePrefix property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNameSpacePrefix() {
        return nameSpacePrefix;
    }

    /**
     * Sets the value of the nameSpacePrefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNameSpacePrefix(String value) {
        this.nameSpacePrefix = value;
    }

}
