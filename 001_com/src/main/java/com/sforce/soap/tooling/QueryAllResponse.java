/*
 * JAXB response element "queryAllResponse" wrapping one QueryResult, filled through field access
 * during unmarshalling.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "result"
})
@XmlRootElement(name = "queryAllResponse")
public class QueryAllResponse {

    // Required in the binding, yet it stays null until unmarshalling or setResult assigns it.
    @XmlElement(required = true)
    protected QueryResult result;

    public QueryResult getResult() {
        return result;
    }

    public void setResult(QueryResult value) {
        this.result = value;
    }

}
