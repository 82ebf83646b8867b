/*
 * Holds one settable Name element on an SObject subtype; JAXB reads the field directly, so a null
 * name marshals as a nil element.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetadataContainer", propOrder = { "name" })
public class MetadataContainer
    extends SObject
{

    @XmlElement(name = "Name", nillable = true)
    protected String name;

    public void setName(String value) {
        this.name = value;
    }
}
