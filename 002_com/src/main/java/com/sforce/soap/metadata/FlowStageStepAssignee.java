/*
 * Pairs an assignee, given as a reference or literal value, with an assignee type enum. Both
 * elements are marked required in the schema, yet the setters accept null, so a caller must set
 * both before marshalling for the output to match the schema.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowStageStepAssignee", propOrder = {
    "assignee",
    "assigneeType"
})
public class FlowStageStepAssignee extends FlowBaseElement {

    @XmlElement(required = true)
    protected FlowElementReferenceOrValue assignee;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FlowStageStepAssigneeType assigneeType;

    public FlowElementReferenceOrValue getAssignee() {
        return assignee;
    }

    public void setAssignee(FlowElementReferenceOrValue value) {
        this.assignee = value;
    }

    public FlowStageStepAssigneeType getAssigneeType() {
        return assigneeType;
    }

    public void setAssigneeType(FlowStageStepAssigneeType value) {
        this.assigneeType = value;
    }

}
