/*
 * Pairs a required parameter name with an optional value for XML binding, written as name then
 * value after the superclass's elements. Access is by field, so JAXB bypasses these plain
 * accessors.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowWaitEventInputParameter", propOrder = { "name", "value" })
public class FlowWaitEventInputParameter
    extends FlowBaseElement
{

    @XmlElement(required = true)
    protected String name;
    // Left null, this produces no element; only name is required.
    protected FlowElementReferenceOrValue value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public FlowElementReferenceOrValue getValue() {
        return value;
    }

    public void setValue(FlowElementReferenceOrValue value) {
        this.value = value;
    }

}
