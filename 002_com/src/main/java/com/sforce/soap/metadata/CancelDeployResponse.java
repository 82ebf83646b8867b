/*
 * Root response element cancelDeployResponse. It wraps the single required CancelDeployResult read
 * back after a cancelDeploy request.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "cancelDeployResponse")
public class CancelDeployResponse
{

    @XmlElement(required = true)
    protected CancelDeployResult result;

    public CancelDeployResult getResult() {
        return result;
    }

    public void setResult(CancelDeployResult value) {
        this.result = value;
    }
}
