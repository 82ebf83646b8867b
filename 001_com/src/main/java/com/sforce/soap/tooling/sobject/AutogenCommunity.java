package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.Community;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__Community complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Community", propOrder = {
    "description",
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenCommunity
    extends SObject
{

    // Four elements of its own follow the inherited SObject ones. The XML names are capitalised
    // and set by the name attribute, not by the field names.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Community is the imported tooling metadata type, nested whole inside the Metadata element;
    // null is written as nil.
    @XmlElement(name = "Metadata", nillable = true)
    protected Community metadata;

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
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link Community }
     *     
     */
    public Community getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link Community }
     *     
     */
    public void setMetadata(Community value) {
        // No defensive copy is taken; the stored object is the one passed in.
        this.metadata = value;
    }

}
