/*
 * Enum bound by JAXB to the XML type SendAction, with one constant whose XML text is "Send";
 * value() returns that text and fromValue turns it back into the constant.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SendAction")
@XmlEnum
public enum SendAction
{

    @XmlEnumValue("Send")
    SEND("Send");
    private final String value;

    private SendAction(String v)
    {
        value = v;
    }

    public final String value()
    {
        return value;
    }

    public static SendAction fromValue(String v)
    {
        SendAction constants[] = values();
        int length = constants.length;
        for(int i = 0; i < length; i++)
        {
            SendAction constant = constants[i];
            // The match is exact and case-sensitive. A null argument never matches, because equals
            // is called on the stored text, so it falls through to the exception.
            if(constant.value.equals(v))
                return constant;
        }

        throw new IllegalArgumentException(v);
    }
}
