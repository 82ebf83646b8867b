/*
 * Root response element runTestsResponse. It wraps the single required RunTestsResult returned by
 * a runTests call.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "runTestsResponse")
public class RunTestsResponse
{

    @XmlElement(required = true)
    protected RunTestsResult result;

    public RunTestsResult getResult() {
        return result;
    }

    public void setResult(RunTestsResult value) {
        this.result = value;
    }
}
