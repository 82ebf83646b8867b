package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields carry the binding, so the setters are not called during unmarshalling, and each propOrder
 * entry must match a field name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompanySettings", propOrder = {
    "durableId",
    "fiscalYear",
    "fullName",
    "metadata"
})
public class CompanySettings
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Kept as a plain String; nothing here parses or checks the value.
    @XmlElement(name = "FiscalYear", nillable = true)
    protected String fiscalYear;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Fully qualified because this class is itself named CompanySettings, so the metadata type
    // could not be referred to by its simple name.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.CompanySettings metadata;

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
     * Gets the value of the fiscalYear property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFiscalYear() {
        return fiscalYear;
    }

    /**
     * Sets the value of the fiscalYear property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFiscalYear(String value) {
        this.fiscalYear = value;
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
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.CompanySettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.CompanySettings getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.CompanySettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.CompanySettings value) {
        // Stores the reference as given; null is accepted and marshals as an xsi:nil element.
        this.metadata = value;
    }

}
