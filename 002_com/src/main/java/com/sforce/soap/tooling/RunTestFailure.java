/*
 * Carries one failed test's details as read from XML: message, method name, name, namespace, stack
 * trace, time and type, in the element order that propOrder fixes. namespace, time and type have
 * getters but no setters, so only JAXB's field access fills them.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RunTestFailure", propOrder = { "message", "methodName", "name", "namespace", "stackTrace", "time", "type" })
public class RunTestFailure
{

    protected String message;
    protected String methodName;
    protected String name;
    protected String namespace;
    protected String stackTrace;
    // A primitive double, so it reads 0.0 rather than null when the element is absent.
    protected double time;
    // Free text, unrelated to any enum in this package.
    protected String type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String value) {
        this.methodName = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String value) {
        this.stackTrace = value;
    }

    public double getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
