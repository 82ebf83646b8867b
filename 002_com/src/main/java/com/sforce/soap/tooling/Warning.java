/*
 * Holds a message and a status code string for one warning. Only getters exist, so JAXB fills the
 * fields, and SaveResult collects these objects in its warnings list.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Warning", propOrder = { "message", "statusCode" })
public class Warning
{

    protected String message;
    protected String statusCode;

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
