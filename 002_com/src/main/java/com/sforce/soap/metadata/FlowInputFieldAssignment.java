/*
 * Sets one field, named by field, to a FlowElementReferenceOrValue. propOrder writes field before
 * value, and both getters return null when their element was absent.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowInputFieldAssignment", propOrder = { "field", "value" })
public class FlowInputFieldAssignment
    extends FlowBaseElement
{

    protected String field;
    protected FlowElementReferenceOrValue value;

    public String getField() {
        return field;
    }

    public FlowElementReferenceOrValue getValue() {
        return value;
    }
}
