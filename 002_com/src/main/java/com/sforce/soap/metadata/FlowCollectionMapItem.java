package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Inherited processMetadataValues are written before these three elements, which follow propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowCollectionMapItem", propOrder = {
    "assignToFieldReference",
    "operator",
    "value"
})
public class FlowCollectionMapItem
    extends FlowBaseElement
{

    @XmlElement(required = true)
    protected String assignToFieldReference;
    // The operator is written as its string form. Like the other required fields, it is still
    // accepted as null by the setter.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FlowAssignmentOperator operator;
    // A value object marshals its nillable members as explicit nil elements when they are null, so
    // an almost empty value still produces several child elements.
    @XmlElement(required = true)
    protected FlowElementReferenceOrValue value;

    /**
     * 
     * The name of the field in the data table that the recommendation collection is to the assign the value to.
     * 
     */
    public String getAssignToFieldReference() {
        return assignToFieldReference;
    }

    /**
     * Sets the value of the assignToFieldReference property.
     * 
     */
    public void setAssignToFieldReference(String value) {
        this.assignToFieldReference = value;
    }

    /**
     * 
     * Specifies how to assign the value to the recommendation collection.
     * 
     */
    public FlowAssignmentOperator getOperator() {
        return operator;
    }

    /**
     * Sets the value of the operator property.
     * 
     */
    public void setOperator(FlowAssignmentOperator value) {
        this.operator = value;
    }

    /**
     * 
     * The value that you're assigning to a field in the recommendation collection. 
     * 
     */
    public FlowElementReferenceOrValue getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(FlowElementReferenceOrValue value) {
        this.value = value;
    }

}
