/*
 * Binds an entity's interface mapping to XML by field access, emitting the fieldMap entries, then
 * the interface name, then the default flag.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntityImplements", propOrder = {
    "fieldMap",
    "_interface",
    "isDefault"
})
public class EntityImplements {

    protected List<FieldImplements> fieldMap;
    // The Java field carries a prefix because interface is a reserved word, while the XML element
    // keeps the plain name.
    @XmlElement(name = "interface")
    protected String _interface;
    protected Boolean isDefault;

    // Lazily creates the list and hands back the same instance on each call, so callers add
    // entries to it directly.
    public List<FieldImplements> getFieldMap() {
        if (fieldMap == null) {
            fieldMap = new ArrayList<FieldImplements>();
        }
        return this.fieldMap;
    }

    public String getInterface() {
        return _interface;
    }

    public void setInterface(String value) {
        this._interface = value;
    }

    public Boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean value) {
        this.isDefault = value;
    }

}
