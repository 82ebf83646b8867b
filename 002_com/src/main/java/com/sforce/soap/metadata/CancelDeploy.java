/*
 * Root request element cancelDeploy, with an anonymous type, carrying the id of the asynchronous
 * process to cancel.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "asyncProcessId" })
@XmlRootElement(name = "cancelDeploy")
public class CancelDeploy
{

    // The field is named asyncProcessId, but it marshals as the element "String", which is
    // required, so any code reading the XML must use that name.
    @XmlElement(name = "String", required = true)
    protected String asyncProcessId;

    public String getAsyncProcessId() {
        return asyncProcessId;
    }

    public void setAsyncProcessId(String value) {
        this.asyncProcessId = value;
    }
}
