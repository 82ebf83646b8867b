/*
 * Holds a single URL pattern string as a JAXB-bound metadata element, extending Metadata.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the field directly, bypassing the getter and setter
 * below.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CorsWhitelistOrigin", propOrder = {
    "urlPattern"
})
public class CorsWhitelistOrigin extends com.sforce.soap.tooling.metadata.Metadata {

    // Marked required for the schema, yet the setter accepts null without checking.
    @XmlElement(required = true)
    protected String urlPattern;

    /**
     * Gets the value of the urlPattern property.
     * 
     */
    public String getUrlPattern() {
        return urlPattern;
    }

    /**
     * Sets the value of the urlPattern property.
     * 
     */
    public void setUrlPattern(String value) {
        this.urlPattern = value;
    }
}
