/*
 * JAXB bean for the SiteWebAddress type: an optional certificate, a required domainName and a
 * primary flag, in that element order.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SiteWebAddress", propOrder = {
    "certificate", "domainName", "primary"
})
public class SiteWebAddress
{

    protected String certificate;
    @XmlElement(required = true)
    protected String domainName;
    // This is a primitive boolean, unlike the boxed flags in the other beans. It defaults to false
    // when never set or absent from the XML, and isPrimary never returns null.
    protected boolean primary;

    public String getCertificate()
    {
        return certificate;
    }

    public void setCertificate(String value)
    {
        certificate = value;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public void setDomainName(String value)
    {
        domainName = value;
    }

    public boolean isPrimary()
    {
        return primary;
    }

    public void setPrimary(boolean value)
    {
        primary = value;
    }
}
