/*
 * Collects four settable properties on an SObject subtype, a numeric API version plus three text
 * fields, and binds each one to a nillable XML element in propOrder sequence.
 */
package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuraDefinitionBundle", propOrder = { "apiVersion", "description", "developerName", "masterLabel" })
public class AuraDefinitionBundle
    extends SObject
{

    // ApiVersion is a boxed Double so that it can be null, which marshals as a nil element; a
    // primitive double would always emit a number.
    @XmlElement(name = "ApiVersion", nillable = true)
    protected Double apiVersion;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;

    public void setApiVersion(Double value) {
        this.apiVersion = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setDeveloperName(String value) {
        this.developerName = value;
    }

    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }
}
