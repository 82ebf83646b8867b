package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FlowComparisonOperator")
@XmlEnum
public enum FlowComparisonOperator {

    @XmlEnumValue("IsNull")
    IS_NULL
}
