/*
 * Enum bound by JAXB to the XML type SensitiveDataActionType, with two constants that each carry
 * their exact XML text. value() returns that text and fromValue turns text back into a constant.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SensitiveDataActionType")
@XmlEnum
public enum SensitiveDataActionType
{

    @XmlEnumValue("Remove")
    REMOVE("Remove"), @XmlEnumValue("Replace")
    REPLACE("Replace");
    private final String value;

    private SensitiveDataActionType(String v)
    {
        value = v;
    }

    public final String value()
    {
        return value;
    }

    public static SensitiveDataActionType fromValue(String v)
    {
        SensitiveDataActionType constants[] = values();
        int length = constants.length;
        // Scans the two constants in declaration order. Lower-case input such as "remove" matches
        // neither and ends in an IllegalArgumentException that carries the input text.
        for(int i = 0; i < length; i++)
        {
            SensitiveDataActionType constant = constants[i];
            if(constant.value.equals(v))
                return constant;
        }

        throw new IllegalArgumentException(v);
    }
}
