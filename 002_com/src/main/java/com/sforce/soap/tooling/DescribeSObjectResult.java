/*
 * JAXB bean describing one object by name. Its fields and child relationships are kept in two
 * lists, read through getters that initialise them lazily.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescribeSObjectResult", propOrder = { "childRelationships", "fields", "name" })
public class DescribeSObjectResult
{

    protected List<ChildRelationship> childRelationships;
    protected List<Field> fields;
    protected String name;

    // Never returns null; an object with no child relationship elements yields an empty live list.
    public List<ChildRelationship> getChildRelationships() {
        if (childRelationships == null) {
            childRelationships = new ArrayList<>();
        }
        return this.childRelationships;
    }

    public List<Field> getFields() {
        if (fields == null) {
            fields = new ArrayList<>();
        }
        return this.fields;
    }

    public String getName() {
        return name;
    }
}
