package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__Group complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Group", propOrder = {
    "doesIncludeBosses",
    "durableId",
    "fullName",
    "metadata",
    "name"
})
public class AutogenGroup
    extends SObject
{

    // Declared as a boxed Boolean, so null stands for an unset or nil value and is kept distinct
    // from false.
    @XmlElement(name = "DoesIncludeBosses", nillable = true)
    protected Boolean doesIncludeBosses;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Metadata is listed before name in propOrder, so the Metadata element is written ahead of
    // Name. Changing that order changes the element sequence in the output.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.Group metadata;
    @XmlElement(name = "Name", nillable = true)
    protected String name;

    /**
     * Gets the value of the doesIncludeBosses property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDoesIncludeBosses() {
        // The getter uses the is prefix but returns a Boolean that may be null. Callers must check
        // for null before using it in a condition.
        return doesIncludeBosses;
    }

    /**
     * Sets the value of the doesIncludeBosses property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDoesIncludeBosses(Boolean value) {
        this.doesIncludeBosses = value;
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
     *     {@link com.sforce.soap.tooling.metadata.Group }
     *     
     */
    public com.sforce.soap.tooling.metadata.Group getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.Group }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.Group value) {
        // Stores the given object by reference, so the caller and this record share it afterwards.
        this.metadata = value;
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
        // Null is accepted and written out as a nil Name element.
        this.name = value;
    }

}
