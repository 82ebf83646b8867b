package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sObjectType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="recordTypeId" type="{urn:partner.soap.sforce.com}NullableID" nillable="true"/>
 *         &lt;element name="fieldList" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sObjectType",
    "recordTypeId",
    "fieldList"
})
@XmlRootElement(name = "retrieveDefaultValues")
public class RetrieveDefaultValues {

    // With field access and no explicit name, the field name is the element name, so it must stay
    // sObjectType even though the accessors read getSObjectType. Required and not nillable: a null
    // value is omitted when marshalling.
    @XmlElement(required = true)
    protected String sObjectType;
    // Required but nillable: null is sent as an empty element marked xsi:nil rather than omitted,
    // so the element is always present.
    @XmlElement(required = true, nillable = true)
    protected String recordTypeId;
    // Same rule as recordTypeId: null becomes an explicit nil element. Order on the wire is
    // sObjectType, recordTypeId, fieldList.
    @XmlElement(required = true, nillable = true)
    protected String fieldList;

    /**
     * Gets the value of the sObjectType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSObjectType() {
        return sObjectType;
    }

    /**
     * Sets the value of the sObjectType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSObjectType(String value) {
        this.sObjectType = value;
    }

    /**
     * Gets the value of the recordTypeId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRecordTypeId() {
        return recordTypeId;
    }

    /**
     * Sets the value of the recordTypeId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRecordTypeId(String value) {
        this.recordTypeId = value;
    }

    /**
     * Gets the value of the fieldList property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFieldList() {
        return fieldList;
    }

    /**
     * Sets the value of the fieldList property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFieldList(String value) {
        this.fieldList = value;
    }

}
