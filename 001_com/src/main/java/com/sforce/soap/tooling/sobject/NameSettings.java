package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound by field, so setters are bypassed on unmarshal. Every field must appear in propOrder, and
 * the fields are written in that order after the inherited SObject elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NameSettings", propOrder = {
    "durableId",
    "fullName",
    "isInformalNameEnabled",
    "isMiddleNameEnabled",
    "isNameSuffixEnabled",
    "metadata"
})
public class NameSettings
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // The three name flags are independent nullable Booleans. A null means the element was absent
    // or nil, which is not the same as false; callers must choose how to treat it.
    @XmlElement(name = "IsInformalNameEnabled", nillable = true)
    protected Boolean isInformalNameEnabled;
    @XmlElement(name = "IsMiddleNameEnabled", nillable = true)
    protected Boolean isMiddleNameEnabled;
    @XmlElement(name = "IsNameSuffixEnabled", nillable = true)
    protected Boolean isNameSuffixEnabled;
    // Fully qualified because the metadata package has a class with this same simple name. This
    // field holds that metadata type.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.NameSettings metadata;

    /**
     * Ruft den Wert der durableId-Eigenschaft ab.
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
     * Legt den Wert der durableId-Eigenschaft fest.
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
     * Ruft den Wert der isInformalNameEnabled-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsInformalNameEnabled() {
        // Unboxing a null result throws NullPointerException. The is-prefix with a Boolean return
        // is not seen as a bean property by JavaBeans introspection.
        return isInformalNameEnabled;
    }

    /**
     * Legt den Wert der isInformalNameEnabled-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsInformalNameEnabled(Boolean value) {
        this.isInformalNameEnabled = value;
    }

    /**
     * Ruft den Wert der isMiddleNameEnabled-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsMiddleNameEnabled() {
        return isMiddleNameEnabled;
    }

    /**
     * Legt den Wert der isMiddleNameEnabled-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsMiddleNameEnabled(Boolean value) {
        this.isMiddleNameEnabled = value;
    }

    /**
     * Ruft den Wert der isNameSuffixEnabled-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsNameSuffixEnabled() {
        return isNameSuffixEnabled;
    }

    /**
     * Legt den Wert der isNameSuffixEnabled-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsNameSuffixEnabled(Boolean value) {
        this.isNameSuffixEnabled = value;
    }

    /**
     * Ruft den Wert der metadata-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.NameSettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.NameSettings getMetadata() {
        return metadata;
    }

    /**
     * Legt den Wert der metadata-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.NameSettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.NameSettings value) {
        this.metadata = value;
    }

}
