package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FieldImplements complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldImplements", propOrder = {
    "field",
    "interfaceField"
})
public class FieldImplements {

    // One entry of EntityImplements.fieldMap, pairing a field with an interface field. Both
    // elements are optional and stay null when absent.
    protected String field;
    protected String interfaceField;

    /**
     * Gets the value of the field property.
     */
    public String getField() {
        return field;
    }

    /**
     * Sets the value of the field property.
     */
    public void setField(String value) {
        this.field = value;
    }

    /**
     * Gets the value of the interfaceField property.
     */
    public String getInterfaceField() {
        return interfaceField;
    }

    /**
     * Sets the value of the interfaceField property.
     */
    public void setInterfaceField(String value) {
        this.interfaceField = value;
    }

}
