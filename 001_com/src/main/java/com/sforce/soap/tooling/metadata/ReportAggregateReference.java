/*
 * Binds a ReportAggregateReference XML element that names an aggregate through one required string
 * field, which JAXB binds directly and Java code reaches through a getter and setter.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReportAggregateReference", propOrder = {
    "aggregate"
})
public class ReportAggregateReference {

    @XmlElement(required = true)
    protected String aggregate;

    public String getAggregate() {
        return aggregate;
    }

    public void setAggregate(String value) {
        this.aggregate = value;
    }

}
