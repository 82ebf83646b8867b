/*
 * Holds one boolean package value with a required master label and editable, readable and
 * protected flags. It is a Metadata subclass that JAXB binds field by field in propOrder order.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageBooleanValue", propOrder = {
    "isBlacktabEditable",
    "isBlacktabReadable",
    "isProtected",
    "masterLabel",
    "value"
})
public class PackageBooleanValue
    extends Metadata
{

    // A primitive boolean, so it defaults to false and is always written; unlike isProtected, it
    // can never be absent.
    protected boolean isBlacktabEditable;
    protected boolean isBlacktabReadable;
    // A Boolean wrapper, so null means unset and the element is left out when marshalled.
    protected Boolean isProtected;
    @XmlElement(required = true)
    protected String masterLabel;
    // A primitive, so an object whose value was never set still reports false and marshals as
    // false.
    protected boolean value;

    public boolean isIsBlacktabEditable() {
        return isBlacktabEditable;
    }

    public void setIsBlacktabEditable(boolean isBlacktabEditable) {
        this.isBlacktabEditable = isBlacktabEditable;
    }

    public boolean isIsBlacktabReadable() {
        return isBlacktabReadable;
    }

    public void setIsBlacktabReadable(boolean isBlacktabReadable) {
        this.isBlacktabReadable = isBlacktabReadable;
    }

    public Boolean isIsProtected() {
        return isProtected;
    }

    public void setIsProtected(Boolean isProtected) {
        this.isProtected = isProtected;
    }

    public String getMasterLabel() {
        return masterLabel;
    }

    public void setMasterLabel(String masterLabel) {
        this.masterLabel = masterLabel;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

}
