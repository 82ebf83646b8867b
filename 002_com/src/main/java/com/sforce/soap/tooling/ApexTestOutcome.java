/*
 * JAXB enum of four test outcomes; the XML text CompileFail maps to COMPILE_FAIL, and each other
 * value maps to its upper-case name.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ApexTestOutcome")
@XmlEnum
public enum ApexTestOutcome {

    @XmlEnumValue("Pass")
    PASS,
    @XmlEnumValue("Fail")
    FAIL,
    @XmlEnumValue("CompileFail")
    COMPILE_FAIL,
    @XmlEnumValue("Skip")
    SKIP
}
