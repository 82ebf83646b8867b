/*
 * Root request element runTests, with an anonymous type, that wraps one required RunTestsRequest.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "runTestsRequest" })
@XmlRootElement(name = "runTests")
public class RunTests
{

    // The field is marshalled under the capitalised element name "RunTestsRequest", not under the
    // field name.
    @XmlElement(name = "RunTestsRequest", required = true)
    protected RunTestsRequest runTestsRequest;

    public RunTestsRequest getRunTestsRequest() {
        return runTestsRequest;
    }

    public void setRunTestsRequest(RunTestsRequest value) {
        this.runTestsRequest = value;
    }
}
