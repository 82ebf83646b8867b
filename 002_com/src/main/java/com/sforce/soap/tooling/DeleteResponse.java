/*
 * JAXB response bean wrapping a list of DeleteResult entries.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeleteResponse", propOrder = { "result" })
public class DeleteResponse
{

    protected List<DeleteResult> result;

    // Never returns null: the list is created on first access, and the same live instance is
    // returned on every later call.
    public List<DeleteResult> getResult() {
        if (result == null) {
            result = new ArrayList<>();
        }
        return this.result;
    }
}
