package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.InstalledPackage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__InstalledPackage complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__InstalledPackage", propOrder = {
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenInstalledPackage
    extends SObject
{

    // With field access, unmarshalling sets this field directly, so logic placed in the setter
    // does not run then.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Null is marshalled as a nil element, and both a nil element and an absent element read back
    // as null.
    @XmlElement(name = "Metadata", nillable = true)
    protected InstalledPackage metadata;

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
     *     {@link InstalledPackage }
     *     
     */
    public InstalledPackage getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link InstalledPackage }
     *     
     */
    public void setMetadata(InstalledPackage value) {
        // Keeps the caller's object without copying it, so later changes to it are seen here.
        this.metadata = value;
    }

}
