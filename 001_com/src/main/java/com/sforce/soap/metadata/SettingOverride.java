/*
 * JAXB bean for the SettingOverride XML type: two required strings, settingId then value, written
 * in that order directly from the fields.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SettingOverride", propOrder = {
    "settingId", "value"
})
public class SettingOverride
{

    // With field access, JAXB reads and writes these fields directly and bypasses the setters. Any
    // check added to a setter would not run during unmarshalling.
    @XmlElement(required = true)
    protected String settingId;
    @XmlElement(required = true)
    protected String value;

    public String getSettingId()
    {
        return settingId;
    }

    public void setSettingId(String value)
    {
        settingId = value;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
