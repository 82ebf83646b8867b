/*
 * Metadata subtype that holds a label and an ordered list of field names, written to XML with the
 * fields first and then the label.
 */
package com.sforce.soap.metadata;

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
public class CompactLayout extends Metadata {

    protected List<String> fields;
    @XmlElement(required = true)
    protected String label;

    // Creates the list on the first call and returns the live list, so callers add names through
    // it. No setter exists, and the field stays null until this getter runs.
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
