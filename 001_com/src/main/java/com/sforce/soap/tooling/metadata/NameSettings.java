package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents the personal name settings on the user's personal information page.
 *
 * <p>
 * Java class for NameSettings complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NameSettings", propOrder = {
    "enableInformalName",
    "enableMiddleName",
    "enableNameSuffix"
})
public class NameSettings
    extends MetadataForSettings
{

    // These are tri-state Booleans. Null leaves the setting out of the XML, which is distinct from
    // an explicit false. This class extends MetadataForSettings, which Metadata lists in its
    // XmlSeeAlso. JAXB binds the fields directly, so getters named isX that return Boolean do not
    // change the mapping.
    protected Boolean enableInformalName;
    protected Boolean enableMiddleName;
    protected Boolean enableNameSuffix;

    /**
     * Gets the value of the enableInformalName property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableInformalName() {
        // This returns null when the element was absent, so unboxing it without a check can throw
        // a NullPointerException.
        return enableInformalName;
    }

    /**
     * Sets the value of the enableInformalName property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableInformalName(Boolean value) {
        this.enableInformalName = value;
    }

    /**
     * Gets the value of the enableMiddleName property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableMiddleName() {
        return enableMiddleName;
    }

    /**
     * Sets the value of the enableMiddleName property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableMiddleName(Boolean value) {
        this.enableMiddleName = value;
    }

    /**
     * Gets the value of the enableNameSuffix property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableNameSuffix() {
        return enableNameSuffix;
    }

    /**
     * Sets the value of the enableNameSuffix property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableNameSuffix(Boolean value) {
        this.enableNameSuffix = value;
    }

}
