/*
 * Binds a named element, taking its name from FlowElement, that holds one
 * FlowElementReferenceOrValue. getValue returns null if no value element was read.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowConstant", propOrder = { "value" })
public class FlowConstant
    extends FlowElement
{

    protected FlowElementReferenceOrValue value;

    public FlowElementReferenceOrValue getValue() {
        return value;
    }
}
