/*
 * JAXB wrapper for the compileAndTest response; the proxy reads its result and returns it from
 * ApexApi.compileAndTest.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "compileAndTestResponse")
public class CompileAndTestResponse {

    // Marked required, so the schema expects a result element in the response.
    @XmlElement(required = true)
    protected CompileAndTestResult result;

    public CompileAndTestResult getResult() {
        return this.result;
    }

    public void setResult(CompileAndTestResult value) {
        this.result = value;
    }

}
