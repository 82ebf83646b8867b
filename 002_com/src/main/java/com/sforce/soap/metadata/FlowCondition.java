package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Inherited processMetadataValues are written before conditionType, leftValueReference, operator
 * and rightValue.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowCondition", propOrder = {
    "conditionType",
    "leftValueReference",
    "operator",
    "rightValue"
})
public class FlowCondition
    extends FlowBaseElement
{

    // conditionType and leftValueReference are optional, unchecked strings. When null they are
    // omitted.
    protected String conditionType;
    protected String leftValueReference;
    // Only operator is required in the schema, and even so the setter accepts null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FlowComparisonOperator operator;
    // A null rightValue is omitted entirely, unlike the nillable members inside
    // FlowElementReferenceOrValue, which become nil elements.
    protected FlowElementReferenceOrValue rightValue;

    /**
     * The type of the condition.
     */
    public String getConditionType() {
        return conditionType;
    }

    /**
     * Sets the value of the conditionType property.
     * 
     */
    public void setConditionType(String value) {
        this.conditionType = value;
    }

    /**
     * 
     * A reference to a flow variable, or to a wait event parameter component ID or API name.
     * 
     */
    public String getLeftValueReference() {
        return leftValueReference;
    }

    /**
     * Sets the value of the leftValueReference property.
     * 
     */
    public void setLeftValueReference(String value) {
        this.leftValueReference = value;
    }

    /**
     * 
     * An operator is the comparison operator.
     * 
     */
    public FlowComparisonOperator getOperator() {
        return operator;
    }

    /**
     * Sets the value of the operator property.
     * 
     */
    public void setOperator(FlowComparisonOperator value) {
        this.operator = value;
    }

    /**
     * 
     * Use FlowElementReferenceOrValue to provide a value and data type for a supported data type.
     * 
     */
    public FlowElementReferenceOrValue getRightValue() {
        return rightValue;
    }

    /**
     * Sets the value of the rightValue property.
     * 
     */
    public void setRightValue(FlowElementReferenceOrValue value) {
        this.rightValue = value;
    }

}
