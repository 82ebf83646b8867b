/*
 * Describes one failed test: message, method name, name, stack trace and type, in that XML order.
 * There are no setters; with field access the unmarshaller writes the fields directly, and any
 * absent element reads as null.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RunTestFailure", propOrder = { "message", "methodName", "name", "stackTrace", "type" })
public class RunTestFailure
{

    protected String message;
    protected String methodName;
    protected String name;
    protected String stackTrace;
    protected String type;

    public String getMessage() {
        return message;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getName() {
        return name;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public String getType() {
        return type;
    }
}
