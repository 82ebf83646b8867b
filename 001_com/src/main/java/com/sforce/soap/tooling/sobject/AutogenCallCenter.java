package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.CallCenter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__CallCenter complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__CallCenter", propOrder = {
    "adapterUrl",
    "customSettings",
    "durableId",
    "fullName",
    "metadata",
    "version"
})
public class AutogenCallCenter
    extends SObject
{

    // AdapterUrl is carried as a plain String, so no URL parsing or format check happens when it
    // is set or marshalled.
    @XmlElement(name = "AdapterUrl", nillable = true)
    protected String adapterUrl;
    // CustomSettings is also an opaque String; any structure inside it is not interpreted by this
    // class.
    @XmlElement(name = "CustomSettings", nillable = true)
    protected String customSettings;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // CallCenter here is the imported tooling metadata type; a null reference is written as a nil
    // Metadata element.
    @XmlElement(name = "Metadata", nillable = true)
    protected CallCenter metadata;
    // Version is a String rather than a number, so two versions compare as text, not numerically.
    @XmlElement(name = "Version", nillable = true)
    protected String version;

    /**
     * Gets the value of the adapterUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdapterUrl() {
        return adapterUrl;
    }

    /**
     * Sets the value of the adapterUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdapterUrl(String value) {
        this.adapterUrl = value;
    }

    /**
     * Gets the value of the customSettings property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomSettings() {
        return customSettings;
    }

    /**
     * Sets the value of the customSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomSettings(String value) {
        this.customSettings = value;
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
     *     {@link CallCenter }
     *     
     */
    public CallCenter getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link CallCenter }
     *     
     */
    public void setMetadata(CallCenter value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        // Stored unchanged with no check; null is written as xsi:nil.
        this.version = value;
    }

}
