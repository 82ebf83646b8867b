package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is a named schema type, not a root element, so it is only written nested inside another
 * element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccessMapping", propOrder = {"accessName", "accessible"})
public class AccessMapping {

    @XmlElement(required = true)
    protected String accessName;
    // Because this is a primitive, it is always written. An absent element reads as false,
    // indistinguishable from an explicit false.
    protected boolean accessible;

    /**
     * Gets the value of the accessName property.
     *
     * Gets the value of the accessName property.
     */
    public String getAccessName() {
        return accessName;
    }

    /**
     * Sets the value of the accessName property.
     *
     * Sets the value of the accessName property.
     */
    public void setAccessName(String value) {
        this.accessName = value;
    }

    /**
     * Gets the value of the accessible property.
     * <p>
     */
    public boolean isAccessible() {
        return accessible;
    }

    /**
     * Sets the value of the accessible property.
     *
     */
    public void setAccessible(boolean value) {
        this.accessible = value;
    }

}
