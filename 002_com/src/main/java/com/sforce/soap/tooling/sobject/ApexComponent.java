/*
 * Binds an SObject subclass carrying a single nillable Name element, populated by JAXB through
 * field access and read through getName.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexComponent", propOrder = { "name" })
public class ApexComponent
    extends SObject
{

    @XmlElement(name = "Name", nillable = true)
    protected String name;

    public String getName() {
        return name;
    }
}
