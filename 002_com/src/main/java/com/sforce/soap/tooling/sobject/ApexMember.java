/*
 * Holds four nullable text properties on an SObject subtype and binds each one to a JAXB element,
 * written in the order body, contentEntityId, fullName, metadataContainerId.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the protected fields directly, so these setters and the
 * single getter serve Java callers and are not consulted during marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexMember", propOrder = { "body", "contentEntityId", "fullName", "metadataContainerId" })
public class ApexMember
    extends SObject
{

    @XmlElement(name = "Body", nillable = true)
    protected String body;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "MetadataContainerId", nillable = true)
    protected String metadataContainerId;

    public void setBody(String value) {
        this.body = value;
    }

    public void setContentEntityId(String value) {
        this.contentEntityId = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setMetadataContainerId(String value) {
        this.metadataContainerId = value;
    }
}
