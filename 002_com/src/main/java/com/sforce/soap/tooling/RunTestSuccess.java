/*
 * Holds the method name, name and time of one passing test; code can only read them, since JAXB
 * fills the fields directly and no setters exist.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RunTestSuccess", propOrder = { "methodName", "name", "time" })
public class RunTestSuccess
{

    protected String methodName;
    protected String name;
    // Primitive, so a missing element leaves 0.0.
    protected double time;

    public String getMethodName() {
        return methodName;
    }

    public String getName() {
        return name;
    }

    public double getTime() {
        return time;
    }
}
