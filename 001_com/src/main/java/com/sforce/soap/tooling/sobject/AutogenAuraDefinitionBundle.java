package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__AuraDefinitionBundle complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__AuraDefinitionBundle", propOrder = {
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenAuraDefinitionBundle
    extends SObject
{

    // Only three elements of its own, written after the inherited SObject content in the order
    // durableId, fullName, metadata.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // A null bundle is still sent, as a nil Metadata element, because the field is nillable.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.AuraDefinitionBundle metadata;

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
     *     {@link com.sforce.soap.tooling.metadata.AuraDefinitionBundle }
     *     
     */
    public com.sforce.soap.tooling.metadata.AuraDefinitionBundle getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.AuraDefinitionBundle }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.AuraDefinitionBundle value) {
        // No validation or copying; the object passed in is stored and later returned by the
        // getter as the same instance.
        this.metadata = value;
    }

}
