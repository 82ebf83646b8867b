package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Territory2SettingsOpportunityFilter complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Territory2SettingsOpportunityFilter", propOrder = {
    "apexClassName",
    "durableId",
    "isFilterEnabled",
    "runOnCreate"
})
public class Territory2SettingsOpportunityFilter
    extends SObject
{

    // Fields are bound directly and written in propOrder order. apexClassName is a plain string,
    // so nothing here checks that it names an existing class.
    @XmlElement(name = "ApexClassName", nillable = true)
    protected String apexClassName;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Both flags are Boolean wrappers and can be null, meaning unset or nil. Unboxing a null
    // throws NullPointerException.
    @XmlElement(name = "IsFilterEnabled", nillable = true)
    protected Boolean isFilterEnabled;
    @XmlElement(name = "RunOnCreate", nillable = true)
    protected Boolean runOnCreate;

    /**
     * Gets the value of the apexClassName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApexClassName() {
        return apexClassName;
    }

    /**
     * Sets the value of the apexClassName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApexClassName(String value) {
        this.apexClassName = value;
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
     * Gets the value of the isFilterEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsFilterEnabled() {
        return isFilterEnabled;
    }

    /**
     * Sets the value of the isFilterEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsFilterEnabled(Boolean value) {
        // Null is stored and later written as an xsi:nil element.
        this.isFilterEnabled = value;
    }

    /**
     * Gets the value of the runOnCreate property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRunOnCreate() {
        // The getter keeps the isRunOnCreate name. With field access it does not affect the XML
        // element name, which comes from the annotation.
        return runOnCreate;
    }

    /**
     * Sets the value of the runOnCreate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRunOnCreate(Boolean value) {
        this.runOnCreate = value;
    }

}
