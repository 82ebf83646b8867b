package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Fields are bound directly, so JAXB reads and writes them without calling the setters below. A
 * check added to a setter therefore never runs on parsed XML. propOrder names Java fields, not
 * element names, and fixes their output order after the inherited SObject elements. Every bound
 * field must be listed there, or creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetadataContainerMember", propOrder = {
    "content",
    "contentEntity",
    "contentEntityId",
    "fullName",
    "lastSyncDate",
    "metadataContainer",
    "metadataContainerId"
})
public class MetadataContainerMember
    extends SObject
{

    // The element name is fixed here, so renaming the field leaves the XML unchanged but needs the
    // matching propOrder entry renamed too. With nillable, a null field is written as an element
    // carrying xsi:nil rather than being left out.
    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // Declared as the base SObject, so any subtype can be held. contentEntity and contentEntityId
    // are stored separately, and setting one never updates the other.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected SObject contentEntity;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Written in xsd:dateTime form.
    @XmlElement(name = "LastSyncDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastSyncDate;
    @XmlElement(name = "MetadataContainer", nillable = true)
    protected SObject metadataContainer;
    @XmlElement(name = "MetadataContainerId", nillable = true)
    protected String metadataContainerId;

    /**
     * Ruft den Wert der content-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContent() {
        return content;
    }

    /**
     * Legt den Wert der content-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContent(String value) {
        this.content = value;
    }

    /**
     * Ruft den Wert der contentEntity-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link SObject }
     *     
     */
    public SObject getContentEntity() {
        return contentEntity;
    }

    /**
     * Legt den Wert der contentEntity-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link SObject }
     *     
     */
    public void setContentEntity(SObject value) {
        this.contentEntity = value;
    }

    /**
     * Ruft den Wert der contentEntityId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContentEntityId() {
        return contentEntityId;
    }

    /**
     * Legt den Wert der contentEntityId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContentEntityId(String value) {
        this.contentEntityId = value;
    }

    /**
     * Ruft den Wert der fullName-Eigenschaft ab.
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
     * Legt den Wert der fullName-Eigenschaft fest.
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
     * Ruft den Wert der lastSyncDate-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastSyncDate() {
        return lastSyncDate;
    }

    /**
     * Legt den Wert der lastSyncDate-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastSyncDate(XMLGregorianCalendar value) {
        // Keeps the caller's calendar instance rather than a copy, and XMLGregorianCalendar is
        // mutable. Later changes to that instance show through this object.
        this.lastSyncDate = value;
    }

    /**
     * Ruft den Wert der metadataContainer-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link SObject }
     *     
     */
    public SObject getMetadataContainer() {
        return metadataContainer;
    }

    /**
     * Legt den Wert der metadataContainer-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link SObject }
     *     
     */
    public void setMetadataContainer(SObject value) {
        this.metadataContainer = value;
    }

    /**
     * Ruft den Wert der metadataContainerId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetadataContainerId() {
        return metadataContainerId;
    }

    /**
     * Legt den Wert der metadataContainerId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetadataContainerId(String value) {
        this.metadataContainerId = value;
    }

}
