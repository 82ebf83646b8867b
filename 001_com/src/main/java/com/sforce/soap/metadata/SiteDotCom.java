/*
 * JAXB bean for the SiteDotCom type, extending MetadataWithContent with a required label and a
 * required siteType enum.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SiteDotCom", propOrder = {
    "label", "siteType"
})
public class SiteDotCom extends MetadataWithContent
{

    @XmlElement(required = true)
    protected String label;
    // Holds a SiteType enum written as an XML string. The schema requires this element, but the
    // setter still accepts null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected SiteType siteType;

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = value;
    }

    public SiteType getSiteType()
    {
        return siteType;
    }

    public void setSiteType(SiteType value)
    {
        siteType = value;
    }
}
