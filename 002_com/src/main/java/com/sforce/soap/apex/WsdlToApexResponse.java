/*
 * Root response element wsdlToApexResponse. It wraps the single required WsdlToApexResult that is
 * unmarshalled from the reply.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "wsdlToApexResponse")
public class WsdlToApexResponse
{

    @XmlElement(required = true)
    protected WsdlToApexResult result;

    public WsdlToApexResult getResult() {
        return result;
    }

    public void setResult(WsdlToApexResult value) {
        this.result = value;
    }
}
