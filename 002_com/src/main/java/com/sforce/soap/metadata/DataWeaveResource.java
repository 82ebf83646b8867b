/*
 * A JAXB-bound metadata type that holds an API version and two optional flags. JAXB reads and
 * writes the fields directly, in the order apiVersion, isGlobal, isProtected.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataWeaveResource", propOrder = {
    "apiVersion",
    "isGlobal",
    "isProtected"
})
public class DataWeaveResource
    extends MetadataWithContent
{

    // This is a primitive double, so it reads 0.0 until set and can never be absent, unlike the
    // two Boolean flags, which stay null until set.
    protected double apiVersion;
    protected Boolean isGlobal;
    protected Boolean isProtected;

    public double getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(double value) {
        this.apiVersion = value;
    }

    public Boolean isIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(Boolean value) {
        this.isGlobal = value;
    }

    public Boolean isIsProtected() {
        return isProtected;
    }

    public void setIsProtected(Boolean value) {
        this.isProtected = value;
    }

}
