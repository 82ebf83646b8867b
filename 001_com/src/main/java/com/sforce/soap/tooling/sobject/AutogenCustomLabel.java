package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.CustomLabel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Five fields, with value written last as propOrder lists it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__CustomLabel", propOrder = {
    "durableId",
    "fullName",
    "language",
    "metadata",
    "value"
})
public class AutogenCustomLabel
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Language is a free-form string; nothing here parses it as a locale.
    @XmlElement(name = "Language", nillable = true)
    protected String language;
    // Imported metadata type.
    @XmlElement(name = "Metadata", nillable = true)
    protected CustomLabel metadata;
    // This field shares its name with the setter's parameter.
    @XmlElement(name = "Value", nillable = true)
    protected String value;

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
     * Gets the value of the language property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link CustomLabel }
     *     
     */
    public CustomLabel getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomLabel }
     *     
     */
    public void setMetadata(CustomLabel value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        // this. is required because the parameter shadows the field. A bare value = value would
        // assign the parameter to itself and leave the field unchanged.
        this.value = value;
    }

}
