package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for VisualizationResourceType.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//<p>
//<pre>
//<simpleType name="VisualizationResourceType">
//  <restriction base="{http://www.w3.org/2001/XMLSchema}string">
//    <enumeration value="js"/>
//    <enumeration value="css"/>
//  </restriction>
//</simpleType>
//</pre>
//
//
@XmlType(name = "VisualizationResourceType")
@XmlEnum
public enum VisualizationResourceType {

    /**
     * The XML values are lower case while the Java names are upper case. Keep each XmlEnumValue in
     * step with its constructor argument.
     */
    @XmlEnumValue("js")
    JS("js"), @XmlEnumValue("css")
    CSS("css");
    private final String value;

    VisualizationResourceType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match, so "JS" or null is rejected with IllegalArgumentException.
     */
    public static VisualizationResourceType fromValue(String v) {
        for (VisualizationResourceType c : VisualizationResourceType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
