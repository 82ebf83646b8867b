/*
 * Holds two required strings, a reference to assign to and a parameter name, for XML binding after
 * the superclass's elements. propOrder writes assignToReference before name, the reverse of the
 * field-then-value pattern in the input parameter type.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowWaitEventOutputParameter", propOrder = { "assignToReference", "name" })
public class FlowWaitEventOutputParameter
    extends FlowBaseElement
{

    // Both strings are marked required in the schema mapping; the setters still accept null
    // without complaint.
    @XmlElement(required = true)
    protected String assignToReference;
    @XmlElement(required = true)
    protected String name;

    public String getAssignToReference() {
        return assignToReference;
    }

    public void setAssignToReference(String value) {
        this.assignToReference = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
