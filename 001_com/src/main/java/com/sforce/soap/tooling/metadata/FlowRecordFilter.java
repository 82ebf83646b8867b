/*
 * Holds one filter condition as a JAXB-bound XML type: a field name, a comparison operator and an
 * optional operand, written in that order by propOrder after the superclass's elements. Because
 * access is by field, JAXB reads and writes the three fields directly, so the getters and setters
 * serve only Java callers and do no checking.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.FlowRecordFilterOperator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowRecordFilter", propOrder = { "field", "operator", "value" })
public class FlowRecordFilter
    extends FlowBaseElement
{

    @XmlElement(required = true)
    protected String field;
    // The enum is bound as xs:string, so its constant's XML value appears as element text.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FlowRecordFilterOperator operator;
    // Not marked required, so a null value is simply left out of the XML.
    protected FlowElementReferenceOrValue value;

    public String getField() {
        return field;
    }

    public void setField(String value) {
        this.field = value;
    }

    public FlowRecordFilterOperator getOperator() {
        return operator;
    }

    public void setOperator(FlowRecordFilterOperator value) {
        this.operator = value;
    }

    public FlowElementReferenceOrValue getValue() {
        return value;
    }

    public void setValue(FlowElementReferenceOrValue value) {
        this.value = value;
    }

}
