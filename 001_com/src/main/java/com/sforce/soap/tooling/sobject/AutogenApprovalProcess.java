package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.ApprovalProcess;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__ApprovalProcess complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__ApprovalProcess", propOrder = {
    "description",
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenApprovalProcess
    extends SObject
{

    // The XML element names are capitalised while the Java fields are not; the name attribute, not
    // the field name, decides what appears on the wire. These elements follow propOrder, after
    // whatever the SObject base type contributes.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // ApprovalProcess here is the imported tooling metadata type, and its whole structure is
    // nested inside this element.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ApprovalProcess metadata;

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
     *     {@link ApprovalProcess }
     *     
     */
    public ApprovalProcess getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApprovalProcess }
     *     
     */
    public void setMetadata(ApprovalProcess value) {
        // No copy is made, so later changes to the passed object show up in this record too.
        this.metadata = value;
    }

}
