package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ApexTestOutcome")
@XmlEnum
public enum ApexTestOutcome {

    @XmlEnumValue("Pass")
    PASS("Pass"),
    @XmlEnumValue("Fail")
    FAIL("Fail"),
    @XmlEnumValue("CompileFail")
    COMPILE_FAIL("CompileFail"),
    @XmlEnumValue("Skip")
    SKIP("Skip");

    private final String value;

    ApexTestOutcome(String v) {
        value = v;
    }

}
