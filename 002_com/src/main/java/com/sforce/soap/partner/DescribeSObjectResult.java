/*
 * Holds one object description from a describe reply: its name, singular and plural labels, custom
 * flags, fields and child relationships, bound to the DescribeSObjectResult schema type by JAXB
 * field access. The two lists are created on first read and returned live, so the unmarshaller and
 * callers fill them in place, since neither list has a setter.
 */
package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescribeSObjectResult", propOrder = { "childRelationships", "custom", "customSetting", "fields", "label", "labelPlural", "name" })
public class DescribeSObjectResult
{

    protected List<ChildRelationship> childRelationships;
    protected boolean custom;
    protected boolean customSetting;
    protected List<Field> fields;
    protected String label;
    protected String labelPlural;
    protected String name;

    // Creates an empty list on the first call and returns that same instance afterwards, so
    // changes made through it stay in this object.
    public List<ChildRelationship> getChildRelationships() {
        if (childRelationships == null) {
            childRelationships = new ArrayList<>();
        }
        return this.childRelationships;
    }

    public void setCustom(boolean value) {
        this.custom = value;
    }

    public void setCustomSetting(boolean value) {
        this.customSetting = value;
    }

    public List<Field> getFields() {
        if (fields == null) {
            fields = new ArrayList<>();
        }
        return this.fields;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void setLabelPlural(String value) {
        this.labelPlural = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
