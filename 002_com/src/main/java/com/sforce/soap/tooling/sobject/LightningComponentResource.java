/*
 * Wraps a single nillable Source text element on an SObject subtype; Java code can set it, and
 * JAXB binds it directly through field access.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LightningComponentResource", propOrder = { "source" })
public class LightningComponentResource
    extends SObject
{

    @XmlElement(name = "Source", nillable = true)
    protected String source;

    public void setSource(String value) {
        this.source = value;
    }
}
