/*
 * Holds one named input of an action call, pairing a parameter name with a
 * FlowElementReferenceOrValue. Field access lets JAXB unmarshalling fill both fields even though
 * the class has no setters.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowActionCallInputParameter", propOrder = { "name", "value" })
public class FlowActionCallInputParameter
    extends FlowBaseElement
{

    protected String name;
    protected FlowElementReferenceOrValue value;

    public String getName() {
        return name;
    }

    public FlowElementReferenceOrValue getValue() {
        return value;
    }
}
