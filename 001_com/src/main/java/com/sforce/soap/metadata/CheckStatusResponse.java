/*
 * Response root element for checkStatus. It collects the AsyncResult entries of the reply, one for
 * each repeated result element.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "result"
})
@XmlRootElement(name = "checkStatusResponse")
public class CheckStatusResponse {

    protected List<AsyncResult> result;

    // Never returns null: an empty list is created when the reply held no result elements, so
    // callers can iterate without a check.
    public List<AsyncResult> getResult() {
        if (result == null) {
            result = new ArrayList<AsyncResult>();
        }
        return this.result;
    }

}
