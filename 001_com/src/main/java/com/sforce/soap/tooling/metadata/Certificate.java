package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for Certificate complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Certificate", propOrder = {
    "caSigned",
    "encryptedWithPlatformEncryption",
    "expirationDate",
    "keySize",
    "masterLabel",
    "privateKeyExportable"
})
public class Certificate
    extends Metadata
{

    // Primitive, so unlike the other flags it cannot be absent. It is always written when
    // marshalling, and it reads false when the element is missing from input.
    protected boolean caSigned;
    // Nillable: a null value is written as an element marked xsi:nil rather than left out, so the
    // receiver can tell an explicit null from an omitted field.
    @XmlElement(nillable = true)
    protected Boolean encryptedWithPlatformEncryption;
    // Marshalled in the xs:dateTime lexical form. Like the nillable Boolean fields, null is
    // written as nil.
    @XmlElement(nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar expirationDate;
    // Not nillable, so null leaves the element out entirely.
    protected Integer keySize;
    // Required only in the schema; the setter accepts null and does no checking.
    @XmlElement(required = true)
    protected String masterLabel;
    @XmlElement(nillable = true)
    protected Boolean privateKeyExportable;

    /**
     * Gets the value of the caSigned property.
     * 
     */
    public boolean isCaSigned() {
        return caSigned;
    }

    /**
     * Sets the value of the caSigned property.
     * 
     */
    public void setCaSigned(boolean value) {
        this.caSigned = value;
    }

    /**
     * Gets the value of the encryptedWithPlatformEncryption property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEncryptedWithPlatformEncryption() {
        return encryptedWithPlatformEncryption;
    }

    /**
     * Sets the value of the encryptedWithPlatformEncryption property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEncryptedWithPlatformEncryption(Boolean value) {
        this.encryptedWithPlatformEncryption = value;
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
        this.expirationDate = value;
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
     * Gets the value of the privateKeyExportable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPrivateKeyExportable() {
        // Returns null when unset. Unboxing it straight into a boolean throws
        // NullPointerException.
        return privateKeyExportable;
    }

    /**
     * Sets the value of the privateKeyExportable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPrivateKeyExportable(Boolean value) {
        this.privateKeyExportable = value;
    }

}
