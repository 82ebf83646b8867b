/*
 * Binds a picklist definition to XML: an optional description, a list of values, a required master
 * label and a sorted flag, in propOrder order after the superclass's elements. The values list has
 * no setter; its getter creates the list on demand and returns it live for callers to add to.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GlobalPicklist", propOrder = { "description", "globalPicklistValues", "masterLabel", "sorted" })
public class GlobalPicklist
    extends Metadata
{

    protected String description;
    protected List<GlobalPicklistValue> globalPicklistValues;
    @XmlElement(required = true)
    protected String masterLabel;
    // Primitive boolean, so sorted is false unless set and is always present in the output.
    protected boolean sorted;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public List<GlobalPicklistValue> getGlobalPicklistValues() {
        if (globalPicklistValues == null) {
            globalPicklistValues = new ArrayList<GlobalPicklistValue>();
        }
        return globalPicklistValues;
    }

    public String getMasterLabel() {
        return masterLabel;
    }

    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    public boolean isSorted() {
        return sorted;
    }

    public void setSorted(boolean value) {
        this.sorted = value;
    }

}
