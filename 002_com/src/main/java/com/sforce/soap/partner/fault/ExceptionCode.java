/*
 * Enum for fault codes with one constant, whose XML value is INVALID_SESSION_ID.
 */
package com.sforce.soap.partner.fault;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ExceptionCode")
@XmlEnum
public enum ExceptionCode {

    @XmlEnumValue("INVALID_SESSION_ID")
    INVALID_SESSION_ID
}
