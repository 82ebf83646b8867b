package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FlowRegionContainerType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="FlowRegionContainerType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SectionWithHeader"/>
 *     &lt;enumeration value="SectionWithoutHeader"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "FlowRegionContainerType")
@XmlEnum
public enum FlowRegionContainerType {

    /**
     * Each annotation string must equal the constructor argument. JAXB uses the annotation, while
     * fromValue and value() use the constructor value.
     */
    @XmlEnumValue("SectionWithHeader")
    SECTION_WITH_HEADER("SectionWithHeader"),
    @XmlEnumValue("SectionWithoutHeader")
    SECTION_WITHOUT_HEADER("SectionWithoutHeader");
    private final String value;

    FlowRegionContainerType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive exact match. A null or unrecognised string throws IllegalArgumentException
     * rather than returning null.
     */
    public static FlowRegionContainerType fromValue(String v) {
        for (FlowRegionContainerType c: FlowRegionContainerType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
