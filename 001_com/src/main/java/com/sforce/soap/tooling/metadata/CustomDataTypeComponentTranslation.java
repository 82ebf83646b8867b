package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * developerSuffix comes before label in the XML. Only the suffix is marked required; label may
 * stay null, in which case it is not written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomDataTypeComponentTranslation", propOrder = {
    "developerSuffix",
    "label"
})
public class CustomDataTypeComponentTranslation {

    @XmlElement(required = true)
    protected String developerSuffix;
    protected String label;

    /**
     * Gets the value of the developerSuffix property.
     * 
     */
    public String getDeveloperSuffix() {
        return developerSuffix;
    }

    /**
     * Sets the value of the developerSuffix property.
     * 
     */
    public void setDeveloperSuffix(String value) {
        this.developerSuffix = value;
    }

    /**
     * Gets the value of the label property.
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     */
    public void setLabel(String value) {
        this.label = value;
    }
}
