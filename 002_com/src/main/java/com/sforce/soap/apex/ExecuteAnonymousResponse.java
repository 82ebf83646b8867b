/*
 * Root response element executeAnonymousResponse. It wraps the single required
 * ExecuteAnonymousResult that is read back after the call.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "executeAnonymousResponse")
public class ExecuteAnonymousResponse
{

    @XmlElement(required = true)
    protected ExecuteAnonymousResult result;

    public ExecuteAnonymousResult getResult() {
        return result;
    }

    public void setResult(ExecuteAnonymousResult value) {
        this.result = value;
    }
}
