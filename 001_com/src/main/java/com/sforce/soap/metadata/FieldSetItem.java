package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FieldSetItem complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldSetItem", propOrder = {
    "field",
    "isFieldManaged",
    "isRequired"
})
public class FieldSetItem {

    // Taken as given, with no check on the field name.
    protected String field;
    // Both flags are boxed so that an absent element stays null. The is-getters return Boolean,
    // and unboxing a null result throws NullPointerException.
    protected Boolean isFieldManaged;
    protected Boolean isRequired;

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
     * Gets the value of the isFieldManaged property.
     */
    public Boolean isIsFieldManaged() {
        return isFieldManaged;
    }

    /**
     * Sets the value of the isFieldManaged property.
     */
    public void setIsFieldManaged(Boolean value) {
        this.isFieldManaged = value;
    }

    /**
     * Gets the value of the isRequired property.
     */
    public Boolean isIsRequired() {
        return isRequired;
    }

    /**
     * Sets the value of the isRequired property.
     */
    public void setIsRequired(Boolean value) {
        this.isRequired = value;
    }

}
