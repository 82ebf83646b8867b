/*
 * Holds one named subflow output and the reference it is assigned to, bound by JAXB field access.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowSubflowOutputAssignment", propOrder = {
    "assignToReference",
    "name"
})
public class FlowSubflowOutputAssignment extends FlowBaseElement {

    // Unlike the stage-step output parameters, assignToReference carries no required mark here, so
    // a null value just omits the element.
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
