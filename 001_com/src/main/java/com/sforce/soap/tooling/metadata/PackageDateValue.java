package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for PackageDateValue complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageDateValue", propOrder = {
    "isBlacktabEditable",
    "isBlacktabReadable",
    "isProtected",
    "masterLabel",
    "value"
})
public class PackageDateValue
    extends Metadata
{

    // With field access, JAXB reads and writes these fields directly, not through the getters.
    // Each field name is also its element name and its entry in propOrder, so renaming a field
    // changes the XML and must be matched in propOrder. Elements inherited from Metadata are
    // written before these.
    protected boolean isBlacktabEditable;
    // A primitive boolean is always written. An absent element reads as false, so absent and false
    // cannot be told apart.
    protected boolean isBlacktabReadable;
    // Boxed so that null means the element is absent and is left out on output.
    protected Boolean isProtected;
    @XmlElement(required = true)
    protected String masterLabel;
    // Required by the schema but starts null; nothing here checks that it is set.
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar value;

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
        // Returns null when the element was absent; unboxing that into a boolean throws
        // NullPointerException.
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
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setValue(XMLGregorianCalendar value) {
        this.value = value;
    }

}
