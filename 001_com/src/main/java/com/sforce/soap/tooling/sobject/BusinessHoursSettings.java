package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the six fields directly, and setters are not called on unmarshal. propOrder
 * must name each field, or the JAXB context fails to build, and it sets element order on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessHoursSettings", propOrder = {
    "businessHoursEntry",
    "businessHoursEntryId",
    "durableId",
    "fullName",
    "holidays",
    "metadata"
})
public class BusinessHoursSettings
    extends SObject
{

    // BusinessHoursEntry here is the sobject type from this package, unlike the metadata-package
    // type used in other classes. It and BusinessHoursEntryId are independent fields, and setting
    // one does not update the other.
    @XmlElement(name = "BusinessHoursEntry", nillable = true)
    protected BusinessHoursEntry businessHoursEntry;
    @XmlElement(name = "BusinessHoursEntryId", nillable = true)
    protected String businessHoursEntryId;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Holidays is kept as a single string. Nothing in this class parses or splits it.
    @XmlElement(name = "Holidays", nillable = true)
    protected String holidays;
    // The metadata type must be written fully qualified. Its simple name matches this class's own
    // name, so importing it would not compile, and the bare name would refer to this class
    // instead.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.BusinessHoursSettings metadata;

    /**
     * Gets the value of the businessHoursEntry property.
     * 
     * @return
     *     possible object is
     *     {@link BusinessHoursEntry }
     *     
     */
    public BusinessHoursEntry getBusinessHoursEntry() {
        return businessHoursEntry;
    }

    /**
     * Sets the value of the businessHoursEntry property.
     * 
     * @param value
     *     allowed object is
     *     {@link BusinessHoursEntry }
     *     
     */
    public void setBusinessHoursEntry(BusinessHoursEntry value) {
        this.businessHoursEntry = value;
    }

    /**
     * Gets the value of the businessHoursEntryId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBusinessHoursEntryId() {
        return businessHoursEntryId;
    }

    /**
     * Sets the value of the businessHoursEntryId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBusinessHoursEntryId(String value) {
        this.businessHoursEntryId = value;
    }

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
     * Gets the value of the holidays property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHolidays() {
        return holidays;
    }

    /**
     * Sets the value of the holidays property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHolidays(String value) {
        this.holidays = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.BusinessHoursSettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.BusinessHoursSettings getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.BusinessHoursSettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.BusinessHoursSettings value) {
        this.metadata = value;
    }

}
