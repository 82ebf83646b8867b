package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.GlobalValueSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__GlobalValueSet complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__GlobalValueSet", propOrder = {
    "description",
    "durableId",
    "fullName",
    "masterLabel",
    "metadata"
})
public class AutogenGlobalValueSet
    extends SObject
{

    // On unmarshalling, an absent element and one marked xsi:nil both leave this field null, so
    // null cannot tell the two cases apart.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // The wire element name is capitalized while the field is not. Incoming XML is matched against
    // the @XmlElement name, so changing it stops MasterLabel from being read.
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    @XmlElement(name = "Metadata", nillable = true)
    protected GlobalValueSet metadata;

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
     *     {@link GlobalValueSet }
     *     
     */
    public GlobalValueSet getMetadata() {
        // Returns the live reference held by this record, not a copy.
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link GlobalValueSet }
     *     
     */
    public void setMetadata(GlobalValueSet value) {
        // Null is allowed and is marshalled as a nil Metadata element, not omitted.
        this.metadata = value;
    }

}
