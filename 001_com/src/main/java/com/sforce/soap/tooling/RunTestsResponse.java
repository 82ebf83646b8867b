/*
 * JAXB response element "runTestsResponse" wrapping one RunTestsResult.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "result"
})
@XmlRootElement(name = "runTestsResponse")
public class RunTestsResponse {

    // Required in the binding, but nothing here rejects null; it stays null until set or
    // unmarshalled.
    @XmlElement(required = true)
    protected RunTestsResult result;

    public RunTestsResult getResult() {
        return result;
    }

    public void setResult(RunTestsResult value) {
        this.result = value;
    }

}
