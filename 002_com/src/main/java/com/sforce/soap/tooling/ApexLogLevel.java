/*
 * JAXB enum of eight log levels, declared in order from None to Finest. Each constant is bound to
 * its capitalised XML spelling, so ERROR reads and writes as Error.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ApexLogLevel")
@XmlEnum
public enum ApexLogLevel {

    @XmlEnumValue("None")
    NONE,
    @XmlEnumValue("Error")
    ERROR,
    @XmlEnumValue("Warn")
    WARN,
    @XmlEnumValue("Info")
    INFO,
    @XmlEnumValue("Debug")
    DEBUG,
    @XmlEnumValue("Fine")
    FINE,
    @XmlEnumValue("Finer")
    FINER,
    @XmlEnumValue("Finest")
    FINEST
}
