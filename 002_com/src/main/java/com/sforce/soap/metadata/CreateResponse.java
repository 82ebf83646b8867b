/*
 * Root element createResponse, which holds a list of AsyncResult items.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result" })
@XmlRootElement(name = "createResponse")
public class CreateResponse
{

    protected List<AsyncResult> result;

    // Lazily creates the list, so a response with no result elements yields an empty list instead
    // of null.
    public List<AsyncResult> getResult() {
        if (result == null) {
            result = new ArrayList<>();
        }
        return this.result;
    }
}
