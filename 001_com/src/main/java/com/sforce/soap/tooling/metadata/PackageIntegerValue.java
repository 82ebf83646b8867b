package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PackageIntegerValue complex type.
 * 
 */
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

    // Same shape as PackageDateValue except for the value type. The two primitive flags are always
    // written, and an absent element reads as false.
    protected boolean isBlacktabEditable;
    protected boolean isBlacktabReadable;
    protected Boolean isProtected;
    // Required by the schema but starts null; nothing here checks that it is set.
    @XmlElement(required = true)
    protected String masterLabel;
    // Primitive int: an absent element leaves 0, and 0 is always written, so a missing value and
    // an explicit zero look the same.
    protected int value;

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
        // May return null when the element was absent; unboxing it throws NullPointerException.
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
    public int getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(int value) {
        this.value = value;
    }

}
