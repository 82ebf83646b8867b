/*
 * Holds a settable binary Body element on an SObject subtype; by default JAXB encodes the byte
 * array as base64Binary text when it marshals the object.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StaticResource", propOrder = { "body" })
public class StaticResource
    extends SObject
{

    @XmlElement(name = "Body", nillable = true)
    protected byte[] body;

    public void setBody(byte[] value) {
        this.body = value;
    }
}
