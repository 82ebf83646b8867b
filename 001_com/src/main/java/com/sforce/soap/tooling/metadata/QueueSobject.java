/*
 * Binds one QueueSobject XML element holding a single required sobjectType string, which JAXB
 * reads and writes directly on the field and Java code reaches through the getter and setter.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueueSobject", propOrder = {
    "sobjectType"
})
public class QueueSobject {

    @XmlElement(required = true)
    protected String sobjectType;

    public String getSobjectType() {
        return sobjectType;
    }

    public void setSobjectType(String value) {
        this.sobjectType = value;
    }

}
