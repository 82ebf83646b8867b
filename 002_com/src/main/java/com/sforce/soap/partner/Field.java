/*
 * Describes one field of an object: its name, label, help text, type, custom flag, relationship
 * name and order, picklist entries and reference targets, bound to the Field schema type. Scalar
 * values go through setters, while the two lists are made on demand by their getters and returned
 * live so entries are added in place.
 */
package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Field", propOrder = { "custom", "inlineHelpText", "label", "name", "picklistValues", "referenceTo", "relationshipName", "relationshipOrder", "type" })
public class Field
{

    protected boolean custom;
    protected String inlineHelpText;
    protected String label;
    protected String name;
    protected List<PicklistEntry> picklistValues;
    protected List<String> referenceTo;
    protected String relationshipName;
    // An Integer, so null means the element was absent or never set, whereas the primitive custom
    // flag simply reads as false in that case.
    protected Integer relationshipOrder;
    // Stays null until set or unmarshalled from an element whose value matches a FieldType
    // constant.
    protected FieldType type;

    public void setCustom(boolean value) {
        this.custom = value;
    }

    public void setInlineHelpText(String value) {
        this.inlineHelpText = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // Creates the list on first call and returns the same instance afterwards, so entries a caller
    // adds stay in this object; the same holds for getReferenceTo.
    public List<PicklistEntry> getPicklistValues() {
        if (picklistValues == null) {
            picklistValues = new ArrayList<>();
        }
        return this.picklistValues;
    }

    public List<String> getReferenceTo() {
        if (referenceTo == null) {
            referenceTo = new ArrayList<>();
        }
        return this.referenceTo;
    }

    public String getRelationshipName() {
        return relationshipName;
    }

    public void setRelationshipName(String value) {
        this.relationshipName = value;
    }

    public void setRelationshipOrder(Integer value) {
        this.relationshipOrder = value;
    }

    public FieldType getType() {
        return type;
    }

    public void setType(FieldType value) {
        this.type = value;
    }
}
