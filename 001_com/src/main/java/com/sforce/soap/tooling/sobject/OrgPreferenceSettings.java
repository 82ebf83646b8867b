package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * SObject that represents a OrgPreferenceSettings.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrgPreferenceSettings", propOrder = {
    "durableId",
    "fullName",
    "metadata",
    "organizationSettingsDetail",
    "organizationSettingsDetailId"
})
public class OrgPreferenceSettings
    extends SObject
{

    // Field access makes these annotations the wire mapping. Reordering propOrder changes the
    // element order written out, and each entry must match a field name exactly.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // This is fully qualified because OrgPreferenceSettings alone names this class. The metadata
    // type shares the simple name but is a different class.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.OrgPreferenceSettings metadata;
    // The detail object and organizationSettingsDetailId are independent fields. Setting one
    // leaves the other unchanged, so they can disagree unless the caller sets both.
    @XmlElement(name = "OrganizationSettingsDetail", nillable = true)
    protected OrganizationSettingsDetail organizationSettingsDetail;
    @XmlElement(name = "OrganizationSettingsDetailId", nillable = true)
    protected String organizationSettingsDetailId;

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
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.OrgPreferenceSettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.OrgPreferenceSettings getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.OrgPreferenceSettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.OrgPreferenceSettings value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the organizationSettingsDetail property.
     * 
     * @return
     *     possible object is
     *     {@link OrganizationSettingsDetail }
     *     
     */
    public OrganizationSettingsDetail getOrganizationSettingsDetail() {
        // This returns the stored object itself, so changes made through it alter this instance.
        return organizationSettingsDetail;
    }

    /**
     * Sets the value of the organizationSettingsDetail property.
     * 
     * @param value
     *     allowed object is
     *     {@link OrganizationSettingsDetail }
     *     
     */
    public void setOrganizationSettingsDetail(OrganizationSettingsDetail value) {
        this.organizationSettingsDetail = value;
    }

    /**
     * Gets the value of the organizationSettingsDetailId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrganizationSettingsDetailId() {
        return organizationSettingsDetailId;
    }

    /**
     * Sets the value of the organizationSettingsDetailId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrganizationSettingsDetailId(String value) {
        this.organizationSettingsDetailId = value;
    }

}
