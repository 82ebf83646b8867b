/*
 * JAXB bean describing one field: its name, type and relationship name as strings, plus the names
 * of referenced objects in a list.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Field", propOrder = { "name", "referenceTo", "relationshipName", "type" })
public class Field
{

    protected String name;
    protected List<String> referenceTo;
    protected String relationshipName;
    protected String type;

    public String getName() {
        return name;
    }

    // Lazily created, so a field with no referenceTo elements yields an empty list rather than
    // null; the returned list is live.
    public List<String> getReferenceTo() {
        if (referenceTo == null) {
            referenceTo = new ArrayList<>();
        }
        return this.referenceTo;
    }

    public String getRelationshipName() {
        return relationshipName;
    }

    public String getType() {
        return type;
    }
}
