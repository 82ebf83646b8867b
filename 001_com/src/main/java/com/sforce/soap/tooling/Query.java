/*
 * JAXB request element "query" carrying one query string; the empty type name binds the class as
 * an anonymous type of that root element.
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
@XmlRootElement(name = "query")
public class Query {

    // Marked required in the binding, yet the setter accepts null without any check.
    @XmlElement(required = true)
    protected String queryString;

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String value) {
        this.queryString = value;
    }

}
