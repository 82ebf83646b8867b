package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.RemoteSiteSetting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding goes through fields, not accessors, and output order follows propOrder. Renaming a field
 * means editing that list too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__RemoteSiteSetting", propOrder = {
    "description",
    "durableId",
    "fullName",
    "isActive",
    "metadata"
})
public class AutogenRemoteSiteSetting
    extends SObject
{

    // Every element here is nillable, so null fields are marshalled as xsi:nil elements rather
    // than left out.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Boxed so a missing or nil IsActive reads as null, not false. Check for null before unboxing.
    @XmlElement(name = "IsActive", nillable = true)
    protected Boolean isActive;
    // RemoteSiteSetting is the imported metadata type.
    @XmlElement(name = "Metadata", nillable = true)
    protected RemoteSiteSetting metadata;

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
     * Gets the value of the isActive property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsActive() {
        return isActive;
    }

    /**
     * Sets the value of the isActive property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsActive(Boolean value) {
        this.isActive = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link RemoteSiteSetting }
     *     
     */
    public RemoteSiteSetting getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link RemoteSiteSetting }
     *     
     */
    public void setMetadata(RemoteSiteSetting value) {
        // The passed object is stored itself, not copied.
        this.metadata = value;
    }

}
