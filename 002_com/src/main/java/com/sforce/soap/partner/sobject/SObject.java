/*
 * Represents one record in generic form: a required type name, a nillable Id and any number of
 * further field elements, kept in that order by propOrder. The any list is created on first access
 * and returned live for reading or adding fields.
 */
package com.sforce.soap.partner.sobject;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sObject", propOrder = { "type", "id", "any" })
public class SObject
{

    @XmlElement(required = true)
    protected String type;
    @XmlElement(name = "Id", nillable = true)
    protected String id;
    // With lax set, JAXB unmarshals elements that have a known root declaration into objects and
    // keeps the rest as DOM Elements, so the list can hold both kinds.
    @XmlAnyElement(lax = true)
    protected List<Object> any;

    public void setType(String value) {
        this.type = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<>();
        }
        return this.any;
    }
}
