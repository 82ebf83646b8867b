/*
 * Exposes one code coverage record that links a class-or-trigger ID and a test method name to a
 * Coverage value and an ApexTestClass record. With field access JAXB fills the four fields while
 * unmarshalling, and the class itself offers getters but no setters, so callers can only read what
 * arrived.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.Coverage;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexCodeCoverage", propOrder = { "apexClassOrTriggerId", "apexTestClass", "coverage", "testMethodName" })
public class ApexCodeCoverage
    extends SObject
{

    @XmlElement(name = "ApexClassOrTriggerId", nillable = true)
    protected String apexClassOrTriggerId;
    // Typed as the full ApexClass, so a nested class record with its own elements can be carried
    // inline here.
    @XmlElement(name = "ApexTestClass", nillable = true)
    protected ApexClass apexTestClass;
    @XmlElement(name = "Coverage", nillable = true)
    protected Coverage coverage;
    @XmlElement(name = "TestMethodName", nillable = true)
    protected String testMethodName;

    public String getApexClassOrTriggerId() {
        return apexClassOrTriggerId;
    }

    public ApexClass getApexTestClass() {
        return apexTestClass;
    }

    public Coverage getCoverage() {
        return coverage;
    }

    public String getTestMethodName() {
        return testMethodName;
    }
}
