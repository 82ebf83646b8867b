package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EntityImplements complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntityImplements", propOrder = {
    "fieldMap",
    "_interface",
    "isDefault"
})
public class EntityImplements {

    protected List<FieldImplements> fieldMap;
    // The Java field cannot be named "interface" because that is a keyword, so this annotation
    // keeps the XML element name "interface".
    @XmlElement(name = "interface")
    protected String _interface;
    protected Boolean isDefault;

    /**
     * Gets the value of the fieldMap property.
     */
    public List<FieldImplements> getFieldMap() {
        // The list is created on first call and returned live, with no setter. Callers add entries
        // to it directly, and an empty list writes no fieldMap elements.
        if (fieldMap == null) {
            fieldMap = new ArrayList<FieldImplements>();
        }
        return this.fieldMap;
    }

    /**
     * Gets the value of the interface property.
     */
    public String getInterface() {
        return _interface;
    }

    /**
     * Sets the value of the interface property.
     */
    public void setInterface(String value) {
        this._interface = value;
    }

    /**
     * Gets the value of the isDefault property.
     */
    public Boolean isIsDefault() {
        return isDefault;
    }

    /**
     * Sets the value of the isDefault property.
     */
    public void setIsDefault(Boolean value) {
        this.isDefault = value;
    }

}
