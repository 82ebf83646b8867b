/*
 * Exposes one Apex log record read from XML: JAXB fills the eight nillable fields directly through
 * field access, and the class offers getters only. Timestamps stay as XMLGregorianCalendar values,
 * which keep the time zone offset given in the document, and LogUser arrives as a nested User
 * record.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexLog", propOrder = { "application", "lastModifiedDate", "logLength", "logUser", "operation", "request", "startTime", "status" })
public class ApexLog
    extends SObject
{

    @XmlElement(name = "Application", nillable = true)
    protected String application;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    protected XMLGregorianCalendar lastModifiedDate;
    // LogLength is a boxed Integer that reads as null when the element is absent or nil, so check
    // it before unboxing.
    @XmlElement(name = "LogLength", nillable = true)
    protected Integer logLength;
    @XmlElement(name = "LogUser", nillable = true)
    protected User logUser;
    @XmlElement(name = "Operation", nillable = true)
    protected String operation;
    @XmlElement(name = "Request", nillable = true)
    protected String request;
    @XmlElement(name = "StartTime", nillable = true)
    protected XMLGregorianCalendar startTime;
    @XmlElement(name = "Status", nillable = true)
    protected String status;

    public String getApplication() {
        return application;
    }

    // Returns the stored calendar object itself; XMLGregorianCalendar is mutable, so changes made
    // by the caller alter this record.
    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    public Integer getLogLength() {
        return logLength;
    }

    public User getLogUser() {
        return logUser;
    }

    public String getOperation() {
        return operation;
    }

    public String getRequest() {
        return request;
    }

    public XMLGregorianCalendar getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }
}
