/*
 * Response root element for checkDeployStatus. It wraps one DeployResult that JAXB fills from the
 * reply and callers read through getResult.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "result"
})
@XmlRootElement(name = "checkDeployStatusResponse")
public class CheckDeployStatusResponse {

    // Stays null if the reply lacks this element: required shapes the schema and is not checked on
    // unmarshal.
    @XmlElement(required = true)
    protected DeployResult result;

    public DeployResult getResult() {
        return result;
    }

    public void setResult(DeployResult value) {
        this.result = value;
    }

}
