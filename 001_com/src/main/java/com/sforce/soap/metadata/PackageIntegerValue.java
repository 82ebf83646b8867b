/*
 * Holds one int package value with a required master label and editable, readable and protected
 * flags. It is a Metadata subclass that JAXB binds through its fields in propOrder order.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageIntegerValue", propOrder = {
    "isBlacktabEditable",
    "isBlacktabReadable",
    "isProtected",
    "masterLabel",
    "value"
})
public class PackageIntegerValue
    extends Metadata
{

    // A primitive flag that defaults to false, as does the next one. Both are always written,
    // unlike the nullable isProtected.
    protected boolean isBlacktabEditable;
    protected boolean isBlacktabReadable;
    protected Boolean isProtected;
    @XmlElement(required = true)
    protected String masterLabel;
    // A primitive int, so an unset value reads and marshals as 0 and cannot be told apart from an
    // explicit 0.
    protected int value;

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

    // There is no range check, so any int, negatives included, is stored and returned unchanged.
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
