/*
 * Root request element wsdlToApex, with an anonymous type, wrapping one required WsdlToApexInfo
 * under the element info.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "info" })
@XmlRootElement(name = "wsdlToApex")
public class WsdlToApex
{

    @XmlElement(required = true)
    protected WsdlToApexInfo info;

    public WsdlToApexInfo getInfo() {
        return info;
    }

    public void setInfo(WsdlToApexInfo value) {
        this.info = value;
    }
}
