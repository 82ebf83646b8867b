/*
 * Enum bound by JAXB to SiteRedirect, with two constants whose XML text is "Permanent" and
 * "Temporary".
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SiteRedirect")
@XmlEnum
public enum SiteRedirect
{

    @XmlEnumValue("Permanent")
    PERMANENT("Permanent"), @XmlEnumValue("Temporary")
    TEMPORARY("Temporary");
    private final String value;

    private SiteRedirect(String v)
    {
        value = v;
    }

    public final String value()
    {
        return value;
    }

    /**
     * Scans values() for the constant whose XML text matches. For example, fromValue("Temporary")
     * returns TEMPORARY, while any other input, including null, throws IllegalArgumentException.
     */
    public static SiteRedirect fromValue(String v)
    {
        SiteRedirect constants[] = values();
        int length = constants.length;
        for(int i = 0; i < length; i++)
        {
            SiteRedirect constant = constants[i];
            if(constant.value.equals(v))
                return constant;
        }

        throw new IllegalArgumentException(v);
    }
}
