package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ApexLogLevel")
@XmlEnum
public enum ApexLogLevel {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("Error")
    ERROR("Error"),
    @XmlEnumValue("Warn")
    WARN("Warn"),
    @XmlEnumValue("Info")
    INFO("Info"),
    @XmlEnumValue("Debug")
    DEBUG("Debug"),
    @XmlEnumValue("Fine")
    FINE("Fine"),
    @XmlEnumValue("Finer")
    FINER("Finer"),
    @XmlEnumValue("Finest")
    FINEST("Finest");

    private final String value;

    ApexLogLevel(String v) {
        value = v;
    }

}
