/*
 * Root element deployResponse, which carries a single AsyncResult as its only property.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "deployResponse")
public class DeployResponse
{

    // Returned exactly as unmarshalled, so this is null if the XML had no result element.
    @XmlElement(required = true)
    protected AsyncResult result;

    public AsyncResult getResult() {
        return result;
    }

    public void setResult(AsyncResult value) {
        this.result = value;
    }
}
