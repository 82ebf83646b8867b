package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Elements are written in propOrder: ifModifiedBefore, ifModifiedSince, then each
 * ifModifiedBeforeArray entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"ifModifiedBefore", "ifModifiedSince", "ifModifiedBeforeArray"})
@XmlRootElement(name = "ConditionalRequestHeader")
public class ConditionalRequestHeader {

    // This and ifModifiedSince are required and nillable. A null value is still written, as an
    // xsi:nil element, so both date elements always appear, each as an xs:dateTime.
    @XmlElement(required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar ifModifiedBefore;
    @XmlElement(required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar ifModifiedSince;
    // A null entry is written as an xsi:nil element, keeping its position in the sequence. The
    // list itself is optional, and an empty list writes nothing.
    @XmlElement(nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected List<XMLGregorianCalendar> ifModifiedBeforeArray;

    /**
     * Gets the value of the ifModifiedBefore property.
     *
     * Gets the value of the ifModifiedBefore property.
     */
    public XMLGregorianCalendar getIfModifiedBefore() {
        return ifModifiedBefore;
    }

    /**
     * Sets the value of the ifModifiedBefore property.
     *
     * Sets the value of the ifModifiedBefore property.
     */
    public void setIfModifiedBefore(XMLGregorianCalendar value) {
        this.ifModifiedBefore = value;
    }

    /**
     * Gets the value of the ifModifiedSince property.
     *
     * Gets the value of the ifModifiedSince property.
     */
    public XMLGregorianCalendar getIfModifiedSince() {
        return ifModifiedSince;
    }

    /**
     * Sets the value of the ifModifiedSince property.
     *
     * Sets the value of the ifModifiedSince property.
     */
    public void setIfModifiedSince(XMLGregorianCalendar value) {
        this.ifModifiedSince = value;
    }

    /**
     * Gets the value of the ifModifiedBeforeArray property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the ifModifiedBeforeArray property.
     *
     * Gets the value of the ifModifiedBeforeArray property.
     */
    public List<XMLGregorianCalendar> getIfModifiedBeforeArray() {
        // The list is created on first access, so this never returns null. Dates are added through
        // the returned live list, since there is no setter.
        if (this.ifModifiedBeforeArray == null) {
            this.ifModifiedBeforeArray = new ArrayList<XMLGregorianCalendar>();
        }
        return this.ifModifiedBeforeArray;
    }

}
