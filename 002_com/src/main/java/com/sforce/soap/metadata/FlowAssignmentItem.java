/*
 * One assignment line of a flow: a target reference string, an operator and a value, bound by JAXB
 * and written in that element order.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowAssignmentItem", propOrder = {
    "assignToReference",
    "operator",
    "value"
})
public class FlowAssignmentItem
    extends FlowBaseElement
{

    protected String assignToReference;
    // The operator is written as plain xsd:string text.
    @XmlSchemaType(name = "string")
    protected FlowAssignmentOperator operator;
    protected FlowElementReferenceOrValue value;

    public String getAssignToReference() {
        return assignToReference;
    }

    public void setAssignToReference(String value) {
        this.assignToReference = value;
    }

    public FlowAssignmentOperator getOperator() {
        return operator;
    }

    public void setOperator(FlowAssignmentOperator value) {
        this.operator = value;
    }

    public FlowElementReferenceOrValue getValue() {
        return value;
    }

    // Stores the caller's instance itself, so later changes to that object show up through
    // getValue. A null clears the value.
    public void setValue(FlowElementReferenceOrValue value) {
        this.value = value;
    }

}
