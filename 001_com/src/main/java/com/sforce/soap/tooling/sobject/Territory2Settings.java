package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Territory2Settings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Territory2Settings", propOrder = {
    "defaultAccountAccessLevel",
    "defaultCaseAccessLevel",
    "defaultContactAccessLevel",
    "defaultOpportunityAccessLevel",
    "durableId",
    "fullName",
    "metadata",
    "territory2SettingsOpportunityFilter",
    "territory2SettingsOpportunityFilterId"
})
public class Territory2Settings
    extends SObject
{

    // JAXB binds these fields directly and writes them in propOrder sequence, which uses these
    // Java names, so a rename must be mirrored there. The access levels are plain strings, so the
    // setters take any text without checking it.
    @XmlElement(name = "DefaultAccountAccessLevel", nillable = true)
    protected String defaultAccountAccessLevel;
    @XmlElement(name = "DefaultCaseAccessLevel", nillable = true)
    protected String defaultCaseAccessLevel;
    @XmlElement(name = "DefaultContactAccessLevel", nillable = true)
    protected String defaultContactAccessLevel;
    @XmlElement(name = "DefaultOpportunityAccessLevel", nillable = true)
    protected String defaultOpportunityAccessLevel;
    // Like every element here, this is nillable. A null field is written as an xsi:nil element
    // instead of being omitted, and reading either a nil or an absent element leaves null.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // The fully qualified name is needed because this class is itself named Territory2Settings. A
    // bare name here would refer to this sobject class, not the metadata type.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.Territory2Settings metadata;
    // The related record and its Id are kept in two independent fields. Setting either one leaves
    // the other unchanged, so callers must keep them consistent.
    @XmlElement(name = "Territory2SettingsOpportunityFilter", nillable = true)
    protected Territory2SettingsOpportunityFilter territory2SettingsOpportunityFilter;
    @XmlElement(name = "Territory2SettingsOpportunityFilterId", nillable = true)
    protected String territory2SettingsOpportunityFilterId;

    /**
     * Gets the value of the defaultAccountAccessLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultAccountAccessLevel() {
        return defaultAccountAccessLevel;
    }

    /**
     * Sets the value of the defaultAccountAccessLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultAccountAccessLevel(String value) {
        this.defaultAccountAccessLevel = value;
    }

    /**
     * Gets the value of the defaultCaseAccessLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultCaseAccessLevel() {
        return defaultCaseAccessLevel;
    }

    /**
     * Sets the value of the defaultCaseAccessLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultCaseAccessLevel(String value) {
        this.defaultCaseAccessLevel = value;
    }

    /**
     * Gets the value of the defaultContactAccessLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultContactAccessLevel() {
        return defaultContactAccessLevel;
    }

    /**
     * Sets the value of the defaultContactAccessLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultContactAccessLevel(String value) {
        this.defaultContactAccessLevel = value;
    }

    /**
     * Gets the value of the defaultOpportunityAccessLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultOpportunityAccessLevel() {
        return defaultOpportunityAccessLevel;
    }

    /**
     * Sets the value of the defaultOpportunityAccessLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultOpportunityAccessLevel(String value) {
        this.defaultOpportunityAccessLevel = value;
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
        // Null is accepted and is sent as nil rather than dropped.
        this.fullName = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.Territory2Settings }
     *     
     */
    public com.sforce.soap.tooling.metadata.Territory2Settings getMetadata() {
        // Returns the stored metadata object itself, so edits to it change this record's state
        // too.
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.Territory2Settings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.Territory2Settings value) {
        // No copy is made and null is allowed. The nested metadata is marshalled as a child
        // element at its propOrder position.
        this.metadata = value;
    }

    /**
     * Gets the value of the territory2SettingsOpportunityFilter property.
     * 
     * @return
     *     possible object is
     *     {@link Territory2SettingsOpportunityFilter }
     *     
     */
    public Territory2SettingsOpportunityFilter getTerritory2SettingsOpportunityFilter() {
        return territory2SettingsOpportunityFilter;
    }

    /**
     * Sets the value of the territory2SettingsOpportunityFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link Territory2SettingsOpportunityFilter }
     *     
     */
    public void setTerritory2SettingsOpportunityFilter(Territory2SettingsOpportunityFilter value) {
        // Does not touch territory2SettingsOpportunityFilterId, which stays whatever was last set.
        this.territory2SettingsOpportunityFilter = value;
    }

    /**
     * Gets the value of the territory2SettingsOpportunityFilterId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTerritory2SettingsOpportunityFilterId() {
        return territory2SettingsOpportunityFilterId;
    }

    /**
     * Sets the value of the territory2SettingsOpportunityFilterId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTerritory2SettingsOpportunityFilterId(String value) {
        this.territory2SettingsOpportunityFilterId = value;
    }

}
