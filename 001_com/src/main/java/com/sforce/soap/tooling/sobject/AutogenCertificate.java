package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for autogen__Certificate complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__Certificate", propOrder = {
    "durableId",
    "expirationDate",
    "fullName",
    "keySize",
    "masterLabel",
    "metadata"
})
public class AutogenCertificate
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Bound to xs:date, so the value travels as year, month and day with an optional timezone.
    // Hours, minutes and seconds set on the calendar are not part of that form.
    @XmlElement(name = "ExpirationDate", nillable = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar expirationDate;
    // Every field is nillable, so null is written as an xsi:nil element rather than dropped.
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Integer wrapper, so an unknown key size is null; unboxing it to int without a check throws
    // NullPointerException.
    @XmlElement(name = "KeySize", nillable = true)
    protected Integer keySize;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.Certificate metadata;

    /**
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the expirationDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getExpirationDate() {
        // Returns the stored instance itself, not a copy, so modifying it alters this record.
        return expirationDate;
    }

    /**
     * Sets the value of the expirationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setExpirationDate(XMLGregorianCalendar value) {
        // XMLGregorianCalendar is mutable and the setter keeps the caller's instance, so changing
        // that calendar afterwards changes this record's expiration date too.
        this.expirationDate = value;
    }

    /**
     * Gets the value of the fullName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the keySize property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getKeySize() {
        return keySize;
    }

    /**
     * Sets the value of the keySize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setKeySize(Integer value) {
        this.keySize = value;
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
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.Certificate }
     *     
     */
    public com.sforce.soap.tooling.metadata.Certificate getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.Certificate }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.Certificate value) {
        this.metadata = value;
    }

}
