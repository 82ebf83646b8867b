/*
 * JAXB request element "queryMore" whose only content is a query locator string used to ask for a
 * further batch of results.
 */
package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "queryLocator"
})
@XmlRootElement(name = "queryMore")
public class QueryMore {

    // Marked required in the binding, but the setter stores any value, null included.
    @XmlElement(required = true)
    protected String queryLocator;

    public String getQueryLocator() {
        return queryLocator;
    }

    public void setQueryLocator(String value) {
        this.queryLocator = value;
    }

}
