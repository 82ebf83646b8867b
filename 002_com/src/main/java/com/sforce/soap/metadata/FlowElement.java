/*
 * Adds a single name field on top of FlowBaseElement. FlowConstant and FlowFormula extend it, and
 * JAXB writes name before their own elements.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowElement", propOrder = { "name" })
public class FlowElement
    extends FlowBaseElement
{

    protected String name;

    public String getName() {
        return name;
    }
}
