/*
 * Binds compact layout metadata for JAXB: an ordered list of field names and a required label.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompactLayout", propOrder = {
    "fields",
    "label"
})
public class CompactLayout
    extends Metadata
{

    protected List<String> fields;
    @XmlElement(required = true)
    protected String label;
    // Creates the list lazily and returns it live; with no setter, fields are added through it,
    // and list order is the element order written out.
    public List<String> getFields() {
        if (fields == null) {
            fields = new ArrayList<String>();
        }
        return this.fields;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

}
