/*
 * JAXB bean for one delete outcome: the record id, a success flag and any errors.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeleteResult", propOrder = { "errors", "id", "success" })
public class DeleteResult
{

    protected List<Error> errors;
    protected String id;
    // Primitive, so when the element is absent the flag stays false.
    protected boolean success;

    // Lazily created, so a result with no error elements yields an empty list, never null.
    public List<Error> getErrors() {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        return this.errors;
    }

    public String getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }
}
