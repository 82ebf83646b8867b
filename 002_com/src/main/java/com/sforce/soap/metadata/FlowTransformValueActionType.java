package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour FlowTransformValueActionType.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <pre>{@code
 * <simpleType name="FlowTransformValueActionType">
 *   <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     <enumeration value="Map"/>
 *     <enumeration value="Count"/>
 *     <enumeration value="Sum"/>
 *   </restriction>
 * </simpleType>
 * }</pre>
 * 
 */
@XmlType(name = "FlowTransformValueActionType")
@XmlEnum
public enum FlowTransformValueActionType {

    /**
     * Each constant maps to the exact string in its XmlEnumValue. Renaming a constant leaves the
     * XML alone, but changing the string changes what is read and written.
     */
    @XmlEnumValue("Map")
    MAP("Map"),
    @XmlEnumValue("Count")
    COUNT("Count"),
    @XmlEnumValue("Sum")
    SUM("Sum");
    private final String value;

    FlowTransformValueActionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches case-sensitively, so "map" is rejected. Any unknown string, and null, throws
     * IllegalArgumentException.
     */
    public static FlowTransformValueActionType fromValue(String v) {
        for (FlowTransformValueActionType c: FlowTransformValueActionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
