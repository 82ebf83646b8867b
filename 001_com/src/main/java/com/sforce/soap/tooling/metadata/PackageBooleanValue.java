package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field-bound. isBlacktabEditable, isBlacktabReadable and value are primitive booleans, so they
 * are always marshalled, even as false when never set. A missing element on unmarshal leaves them
 * false. Only isProtected can be absent.
 */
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

    protected boolean isBlacktabEditable;
    protected boolean isBlacktabReadable;
    // A wrapper, unlike the other flags, so null omits the element.
    protected Boolean isProtected;
    // Required in the schema only; a null masterLabel is omitted without error.
    @XmlElement(required = true)
    protected String masterLabel;
    protected boolean value;

    /**
     * Gets the value of the isBlacktabEditable property.
     * 
     */
    public boolean isIsBlacktabEditable() {
        return isBlacktabEditable;
    }

    /**
     * Sets the value of the isBlacktabEditable property.
     * 
     */
    public void setIsBlacktabEditable(boolean value) {
        this.isBlacktabEditable = value;
    }

    /**
     * Gets the value of the isBlacktabReadable property.
     * 
     */
    public boolean isIsBlacktabReadable() {
        return isBlacktabReadable;
    }

    /**
     * Sets the value of the isBlacktabReadable property.
     * 
     */
    public void setIsBlacktabReadable(boolean value) {
        this.isBlacktabReadable = value;
    }

    /**
     * Gets the value of the isProtected property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsProtected() {
        // May return null, and unboxing the result then throws NullPointerException.
        return isProtected;
    }

    /**
     * Sets the value of the isProtected property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsProtected(Boolean value) {
        this.isProtected = value;
    }

    /**
     * Gets the value of the masterLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * Gets the value of the value property.
     * 
     */
    public boolean isValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(boolean value) {
        // The parameter shadows the field named value, so the this. prefix is needed; without it
        // the field would never change.
        this.value = value;
    }

}
