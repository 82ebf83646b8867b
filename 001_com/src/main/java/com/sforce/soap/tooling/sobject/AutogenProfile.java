package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields directly and emits them in propOrder order. A field added
 * without a propOrder entry stops the context from building.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Profile", propOrder = {
    "description",
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenProfile
    extends SObject
{

    // nillable lets each element carry xsi:nil, so null fields round-trip as nil elements instead
    // of disappearing.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Not imported, so named in full; the simple name alone would resolve inside this package.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.Profile metadata;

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
     *     {@link com.sforce.soap.tooling.metadata.Profile }
     *     
     */
    public com.sforce.soap.tooling.metadata.Profile getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.Profile }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.Profile value) {
        // The stored object is the caller's own, not a copy.
        this.metadata = value;
    }

}
