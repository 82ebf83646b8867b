/*
 * Describes a child relationship: the child object, the linking field and the relationship name.
 * There are no setters, so the unmarshaller fills the fields directly through field access.
 */
package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChildRelationship", propOrder = { "childSObject", "field", "relationshipName" })
public class ChildRelationship
{

    protected String childSObject;
    protected String field;
    protected String relationshipName;

    public String getChildSObject() {
        return childSObject;
    }

    public String getField() {
        return field;
    }

    public String getRelationshipName() {
        return relationshipName;
    }
}
