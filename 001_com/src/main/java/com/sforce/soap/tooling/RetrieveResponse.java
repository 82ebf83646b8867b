/*
 * JAXB response element "retrieveResponse" holding a list of SObject records, which unmarshalling
 * writes straight into the field.
 */
package com.sforce.soap.tooling;

import com.sforce.soap.tooling.sobject.SObject;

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
@XmlRootElement(name = "retrieveResponse")
public class RetrieveResponse {

    protected List<SObject> result;

    // Creates the list on first call and returns the live list, so callers add records to it;
    // there is no setter.
    public List<SObject> getResult() {
        if (result == null) {
            result = new ArrayList<SObject>();
        }
        return this.result;
    }

}
