package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExtendedErrorDetails complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtendedErrorDetails", propOrder = {
    "extendedErrorCode",
    "any"
})
public class ExtendedErrorDetails {

    // Required in the schema, yet the setter still accepts null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ExtendedErrorCode extendedErrorCode;
    // With lax, elements whose names match a known root class are unmarshalled into that class.
    // Others stay as DOM Elements.
    @XmlAnyElement(lax = true)
    protected List<Object> any;

    /**
     * Gets the value of the extendedErrorCode property.
     */
    public ExtendedErrorCode getExtendedErrorCode() {
        return extendedErrorCode;
    }

    /**
     * Sets the value of the extendedErrorCode property.
     */
    public void setExtendedErrorCode(ExtendedErrorCode value) {
        this.extendedErrorCode = value;
    }

    /**
     * Gets the value of the any property.
     */
    public List<Object> getAny() {
        // Created on first call and returned live. Extra detail elements are added through this
        // list.
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

}
