package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.ChannelLayout;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__ChannelLayout complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__ChannelLayout", propOrder = {
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenChannelLayout
    extends SObject
{

    // Only identity fields and the nested metadata are mapped. Their order comes from propOrder,
    // which must list each field name once.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // ChannelLayout is the imported tooling metadata type; a null value is written as nil.
    @XmlElement(name = "Metadata", nillable = true)
    protected ChannelLayout metadata;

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
     *     {@link ChannelLayout }
     *     
     */
    public ChannelLayout getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link ChannelLayout }
     *     
     */
    public void setMetadata(ChannelLayout value) {
        // Stored as given, with no copy and no validation.
        this.metadata = value;
    }

}
