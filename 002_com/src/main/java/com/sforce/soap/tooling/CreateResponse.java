/*
 * JAXB response bean wrapping a list of SaveResult entries.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateResponse", propOrder = { "result" })
public class CreateResponse
{

    protected List<SaveResult> result;

    // Never returns null: the list is created on first access, and the same live instance is
    // returned on every later call.
    public List<SaveResult> getResult() {
        if (result == null) {
            result = new ArrayList<>();
        }
        return this.result;
    }
}
