/*
 * JAXB request element "queryAll" with one query string, shaped like the "query" element but bound
 * to a different root name.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "queryString"
})
@XmlRootElement(name = "queryAll")
public class QueryAll {

    // Required in the binding, but nothing in this class rejects null.
    @XmlElement(required = true)
    protected String queryString;

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String value) {
        this.queryString = value;
    }

}
