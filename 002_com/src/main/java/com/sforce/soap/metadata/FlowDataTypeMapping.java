/*
 * Holds a pair of strings, typeName and typeValue, written in that order. Both stay null unless
 * unmarshalling or package or subclass code assigns them.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowDataTypeMapping", propOrder = { "typeName", "typeValue" })
public class FlowDataTypeMapping
    extends FlowBaseElement
{

    protected String typeName;
    protected String typeValue;

    public String getTypeName() {
        return typeName;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
