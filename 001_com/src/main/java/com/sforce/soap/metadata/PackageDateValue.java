/*
 * Holds one date package value with a required master label and editable, readable and protected
 * flags. It is a Metadata subclass that JAXB binds through its fields in propOrder order.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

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

    // The two blacktab flags are primitives that default to false, so they are always written.
    // isProtected can be null, and is then omitted.
    protected boolean isBlacktabEditable;
    protected boolean isBlacktabReadable;
    protected Boolean isProtected;
    @XmlElement(required = true)
    protected String masterLabel;
    // Mapped to xs:date and marked required, yet null until it is set or unmarshalled.
    @XmlElement(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar value;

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

    // Returns the held calendar itself, not a copy, so changing the returned object changes this
    // value.
    public XMLGregorianCalendar getValue() {
        return value;
    }

    public void setValue(XMLGregorianCalendar value) {
        this.value = value;
    }

}
