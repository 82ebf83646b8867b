/*
 * JAXB request bean carrying one string, marshalled as the element String.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecuteAnonymous", propOrder = { "string" })
public class ExecuteAnonymous
{

    // Maps the field to the element named String, with an upper-case S, and marks it required in
    // the generated schema.
    @XmlElement(name = "String", required = true)
    protected String string;

    public String getString() {
        return string;
    }

    public void setString(String value) {
        this.string = value;
    }
}
