/*
 * Request body for the retrieve root element, wrapping a single required RetrieveRequest. Callers
 * build the request and set it here, and the marshaller writes it as the only child element.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "retrieveRequest" })
@XmlRootElement(name = "retrieve")
public class Retrieve
{

    @XmlElement(required = true)
    protected RetrieveRequest retrieveRequest;

    public RetrieveRequest getRetrieveRequest() {
        return retrieveRequest;
    }

    public void setRetrieveRequest(RetrieveRequest value) {
        this.retrieveRequest = value;
    }
}
