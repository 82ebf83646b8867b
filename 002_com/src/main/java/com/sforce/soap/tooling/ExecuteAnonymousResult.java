/*
 * JAXB result bean exposing an exception message and a stack trace as plain strings. Both are null
 * when the document omits them, and the class has no setters.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecuteAnonymousResult", propOrder = { "exceptionMessage", "exceptionStackTrace" })
public class ExecuteAnonymousResult
{

    protected String exceptionMessage;
    protected String exceptionStackTrace;

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public String getExceptionStackTrace() {
        return exceptionStackTrace;
    }
}
