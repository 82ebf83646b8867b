package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__AssignmentRule complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__AssignmentRule", propOrder = {
    "active",
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenAssignmentRule
    extends SObject
{

    // The Boolean wrapper keeps three states: true, false and null, where null is marshalled as
    // xsi:nil.
    @XmlElement(name = "Active", nillable = true)
    protected Boolean active;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.AssignmentRule metadata;

    /**
     * Gets the value of the active property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isActive() {
        // Standard bean introspection treats an is-prefixed getter as a property only when it
        // returns primitive boolean, so tools relying on it see no readable active property here.
        // JAXB is unaffected because it reads the field.
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setActive(Boolean value) {
        // Passing null clears the flag to the nil state rather than to false.
        this.active = value;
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
     *     {@link com.sforce.soap.tooling.metadata.AssignmentRule }
     *     
     */
    public com.sforce.soap.tooling.metadata.AssignmentRule getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.AssignmentRule }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.AssignmentRule value) {
        this.metadata = value;
    }

}
