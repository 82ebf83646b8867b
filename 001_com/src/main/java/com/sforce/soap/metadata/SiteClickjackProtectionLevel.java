/*
 * Enum bound by JAXB to the SiteClickjackProtectionLevel type, mapping three framing levels to
 * their exact XML text. value() returns that text and fromValue maps text back to a constant.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SiteClickjackProtectionLevel")
@XmlEnum
public enum SiteClickjackProtectionLevel
{

    @XmlEnumValue("AllowAllFraming")
    ALLOW_ALL_FRAMING("AllowAllFraming"), @XmlEnumValue("SameOriginOnly")
    SAME_ORIGIN_ONLY("SameOriginOnly"), @XmlEnumValue("NoFraming")
    NO_FRAMING("NoFraming");
    private final String value;

    private SiteClickjackProtectionLevel(String v)
    {
        value = v;
    }

    public final String value()
    {
        return value;
    }

    public static SiteClickjackProtectionLevel fromValue(String v)
    {
        SiteClickjackProtectionLevel constants[] = values();
        int length = constants.length;
        for(int i = 0; i < length; i++)
        {
            SiteClickjackProtectionLevel constant = constants[i];
            // The comparison is exact. "SameOriginOnly" returns SAME_ORIGIN_ONLY, while
            // "SAME_ORIGIN_ONLY" (the constant's Java name) matches nothing and throws
            // IllegalArgumentException.
            if(constant.value.equals(v))
                return constant;
        }

        throw new IllegalArgumentException(v);
    }
}
