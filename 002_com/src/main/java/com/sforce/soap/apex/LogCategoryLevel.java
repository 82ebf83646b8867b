/*
 * Schema enum of log levels used by LogInfo. Each XmlEnumValue, such as "Finest", is the exact
 * text read and written for its constant.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "LogCategoryLevel")
@XmlEnum
public enum LogCategoryLevel {

    @XmlEnumValue("None")
    NONE,
    @XmlEnumValue("Finest")
    FINEST,
    @XmlEnumValue("Finer")
    FINER,
    @XmlEnumValue("Fine")
    FINE,
    @XmlEnumValue("Debug")
    DEBUG,
    @XmlEnumValue("Info")
    INFO,
    @XmlEnumValue("Warn")
    WARN,
    @XmlEnumValue("Error")
    ERROR
}
