/*
 * JAXB bean for one error: a message, a status code string and the names of the fields involved.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Error", propOrder = { "fields", "message", "statusCode" })
public class Error
{

    protected List<String> fields;
    protected String message;
    protected String statusCode;

    // Lazily created, so an error that names no fields gives an empty list, not null; the list is
    // live.
    public List<String> getFields() {
        if (fields == null) {
            fields = new ArrayList<>();
        }
        return this.fields;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
