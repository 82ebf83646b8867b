/*
 * JAXB bean for the SettingUsageDefinition XML type, with four optional defaults and one required
 * setting string, written in propOrder order.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SettingUsageDefinition", propOrder = {
    "frequencyDefault", "hasRolloverDefault", "isPersistentResource", "overageGraceDefault", "setting"
})
public class SettingUsageDefinition
{

    // Holds a Frequency enum mapped to an XML string. A null field leaves the element out of the
    // output.
    @XmlSchemaType(name = "string")
    protected Frequency frequencyDefault;
    // The boxed Boolean and Double types let each default be absent (null) instead of false or
    // zero. Callers that unbox these values must check for null first.
    protected Boolean hasRolloverDefault;
    protected Boolean isPersistentResource;
    protected Double overageGraceDefault;
    @XmlElement(required = true)
    protected String setting;

    public Frequency getFrequencyDefault()
    {
        return frequencyDefault;
    }

    public void setFrequencyDefault(Frequency value)
    {
        frequencyDefault = value;
    }

    public Boolean isHasRolloverDefault()
    {
        return hasRolloverDefault;
    }

    public void setHasRolloverDefault(Boolean value)
    {
        hasRolloverDefault = value;
    }

    // The getter name keeps the field's own "is" prefix, which gives isIsPersistentResource. JAXB
    // does not depend on this name because access is by field.
    public Boolean isIsPersistentResource()
    {
        return isPersistentResource;
    }

    public void setIsPersistentResource(Boolean value)
    {
        isPersistentResource = value;
    }

    public Double getOverageGraceDefault()
    {
        return overageGraceDefault;
    }

    public void setOverageGraceDefault(Double value)
    {
        overageGraceDefault = value;
    }

    public String getSetting()
    {
        return setting;
    }

    public void setSetting(String value)
    {
        setting = value;
    }
}
