/*
 * JAXB bean for the SettingItem XML type, read and written through its fields in the order
 * durableId, editable, ignoreQuantity, value.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SettingItem", propOrder = {
    "durableId", "editable", "ignoreQuantity", "value"
})
public class SettingItem
{

    // The schema marks this element as required, but the setter accepts any value, including null.
    @XmlElement(required = true)
    protected String durableId;
    // This is a boxed Boolean, so an absent element stays null instead of becoming false.
    // isEditable can therefore return null, and unboxing that result into a boolean throws
    // NullPointerException.
    protected Boolean editable;
    protected Boolean ignoreQuantity;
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

    public Boolean isEditable()
    {
        return editable;
    }

    public void setEditable(Boolean value)
    {
        editable = value;
    }

    public Boolean isIgnoreQuantity()
    {
        return ignoreQuantity;
    }

    public void setIgnoreQuantity(Boolean value)
    {
        ignoreQuantity = value;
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
