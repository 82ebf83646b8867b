/*
 * Carries the result of a single test method on an SObject subtype: the method name, an outcome
 * enum, any message and stack trace, a log id and two timestamps. JAXB binds each nillable field
 * directly, so an absent element leaves the field null and a null field is written back as an
 * xsi:nil element.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ApexTestOutcome;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexTestResult", propOrder = { "apexLogId", "message", "methodName", "outcome", "stackTrace", "systemModstamp", "testTimestamp" })
public class ApexTestResult
    extends SObject
{

    @XmlElement(name = "ApexLogId", nillable = true)
    protected String apexLogId;
    @XmlElement(name = "Message", nillable = true)
    protected String message;
    @XmlElement(name = "MethodName", nillable = true)
    protected String methodName;
    @XmlElement(name = "Outcome", nillable = true)
    protected ApexTestOutcome outcome;
    @XmlElement(name = "StackTrace", nillable = true)
    protected String stackTrace;
    // Both timestamps use XMLGregorianCalendar, which keeps the XML date-time fields, including
    // any time zone offset, as they were parsed.
    @XmlElement(name = "SystemModstamp", nillable = true)
    protected XMLGregorianCalendar systemModstamp;
    @XmlElement(name = "TestTimestamp", nillable = true)
    protected XMLGregorianCalendar testTimestamp;

    public String getApexLogId() {
        return apexLogId;
    }

    public String getMessage() {
        return message;
    }

    // Message and methodName are the only settable properties in this class; the other five can
    // only be read from Java.
    public void setMessage(String value) {
        this.message = value;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String value) {
        this.methodName = value;
    }

    public ApexTestOutcome getOutcome() {
        return outcome;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    public XMLGregorianCalendar getTestTimestamp() {
        return testTimestamp;
    }
}
