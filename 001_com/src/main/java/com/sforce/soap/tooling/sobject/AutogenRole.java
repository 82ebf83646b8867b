package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.Role;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the five fields directly and writes them in propOrder order. A field missing from
 * that list prevents the context from building.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Role", propOrder = {
    "durableId",
    "fullName",
    "mayForecastManagerShare",
    "metadata",
    "name"
})
public class AutogenRole
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Boxed Boolean so null (nil or absent) stays distinct from false. Unboxing a null throws
    // NullPointerException.
    @XmlElement(name = "MayForecastManagerShare", nillable = true)
    protected Boolean mayForecastManagerShare;
    @XmlElement(name = "Metadata", nillable = true)
    protected Role metadata;
    // Null is written as xsi:nil, not omitted.
    @XmlElement(name = "Name", nillable = true)
    protected String name;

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
     * Gets the value of the mayForecastManagerShare property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isMayForecastManagerShare() {
        // May return null; check before unboxing.
        return mayForecastManagerShare;
    }

    /**
     * Sets the value of the mayForecastManagerShare property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMayForecastManagerShare(Boolean value) {
        this.mayForecastManagerShare = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link Role }
     *     
     */
    public Role getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link Role }
     *     
     */
    public void setMetadata(Role value) {
        // Keeps the caller's Role object itself, not a copy.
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
        this.name = value;
    }

}
