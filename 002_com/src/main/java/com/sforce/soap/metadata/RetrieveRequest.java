/*
 * Carries the API version and the package to retrieve. Both fields have only setters, so callers
 * write them and field-access marshalling reads them.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RetrieveRequest", propOrder = { "apiVersion", "unpackaged" })
public class RetrieveRequest
{

    // A primitive, so an unset version marshals as 0.0 rather than being left out.
    protected double apiVersion;
    protected Package unpackaged;

    public void setApiVersion(double value) {
        this.apiVersion = value;
    }

    public void setUnpackaged(Package value) {
        this.unpackaged = value;
    }
}
