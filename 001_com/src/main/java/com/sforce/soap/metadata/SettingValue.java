/*
 * JAXB bean for the SettingValue XML type, holding two required strings, durableId and value, in
 * that element order.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SettingValue", propOrder = {
    "durableId", "value"
})
public class SettingValue
{

    @XmlElement(required = true)
    protected String durableId;
    @XmlElement(required = true)
    protected String value;

    public String getDurableId()
    {
        return durableId;
    }

    public void setDurableId(String value)
    {
        durableId = value;
    }

    public String getValue()
    {
        return value;
    }

    // The parameter shadows the field, so the explicit this qualifier is needed. Without it, the
    // assignment would only overwrite the parameter.
    public void setValue(String value)
    {
        this.value = value;
    }
}
