/*
 * Holds one named output of the step's main action and the reference it is assigned to. It has the
 * same shape as the entry and exit output types.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowStageStepOutputParameter", propOrder = {
    "assignToReference",
    "name"
})
public class FlowStageStepOutputParameter extends FlowBaseElement {

    // Marked required together with name, but only the schema states this; the setter does no
    // check.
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
