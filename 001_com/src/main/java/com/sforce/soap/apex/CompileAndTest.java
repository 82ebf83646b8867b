/*
 * JAXB wrapper for the compileAndTest request body, holding the single CompileAndTestRequest
 * passed to ApexApi.compileAndTest.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "compileAndTestRequest" })
@XmlRootElement(name = "compileAndTest")
public class CompileAndTest {

    // The XML element is named CompileAndTestRequest, capitalised unlike the field, and is marked
    // required.
    @XmlElement(name = "CompileAndTestRequest", required = true)
    protected CompileAndTestRequest compileAndTestRequest;

    public CompileAndTestRequest getCompileAndTestRequest() {
        return this.compileAndTestRequest;
    }

    public void setCompileAndTestRequest(CompileAndTestRequest value) {
        this.compileAndTestRequest = value;
    }

}
