/*
 * Extends Constructor with a returnType string; JAXB writes the inherited elements first, then
 * returnType.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Method", propOrder = { "returnType" })
public class Method
    extends Constructor
{

    // Kept as plain text, not a type object, and null until set or unmarshalled.
    protected String returnType;

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String value) {
        this.returnType = value;
    }
}
