package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.DefaultLicenseStatus;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, so accessors are bypassed on unmarshalling. Any new field must
 * also be listed in propOrder, and its position there sets where the element appears in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddOnDefinition", propOrder = {
        "cloudServiceProvider",
        "defaultLicenseDuration",
        "defaultStatus",
        "description",
        "includedPlatformLicenseDefinitions",
        "includedUserLicenseDefinitions",
        "managementServiceProvider",
        "managementTenantId",
        "name"
})
public class AddOnDefinition
        extends Metadata {

    // The required flag only marks the schema. These strings can still be null, and a null value
    // is omitted on output rather than rejected.
    @XmlElement(required = true)
    protected String cloudServiceProvider;
    // This is a wrapper Integer, so null means the element is absent and nothing is written. Avoid
    // unboxing without a null check.
    protected Integer defaultLicenseDuration;
    // This enum is not marked required, so it may be null. When present, it is written as its
    // string value.
    @XmlSchemaType(name = "string")
    protected DefaultLicenseStatus defaultStatus;
    protected String description;
    // Both lists have no setters; callers fill them through the getters. Empty and null lists both
    // marshal to no elements.
    protected List<IncludedPlatformLicenseDefinition> includedPlatformLicenseDefinitions;
    protected List<IncludedUserLicenseDefinition> includedUserLicenseDefinitions;
    @XmlElement(required = true)
    protected String managementServiceProvider;
    @XmlElement(required = true)
    protected String managementTenantId;
    @XmlElement(required = true)
    protected String name;

    /**
     * Gets the value of the cloudServiceProvider property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCloudServiceProvider() {
        return cloudServiceProvider;
    }

    /**
     * Sets the value of the cloudServiceProvider property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCloudServiceProvider(String value) {
        this.cloudServiceProvider = value;
    }

    /**
     * Gets the value of the defaultLicenseDuration property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDefaultLicenseDuration() {
        return defaultLicenseDuration;
    }

    /**
     * Sets the value of the defaultLicenseDuration property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDefaultLicenseDuration(Integer value) {
        this.defaultLicenseDuration = value;
    }

    /**
     * Gets the value of the defaultStatus property.
     * 
     * @return
     *     possible object is
     *     {@link DefaultLicenseStatus }
     *     
     */
    public DefaultLicenseStatus getDefaultStatus() {
        return defaultStatus;
    }

    /**
     * Sets the value of the defaultStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link DefaultLicenseStatus }
     *     
     */
    public void setDefaultStatus(DefaultLicenseStatus value) {
        this.defaultStatus = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the includedPlatformLicenseDefinitions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the includedPlatformLicenseDefinitions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIncludedPlatformLicenseDefinitions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IncludedPlatformLicenseDefinition }
     * 
     * 
     */
    public List<IncludedPlatformLicenseDefinition> getIncludedPlatformLicenseDefinitions() {
        // The list is created on first access, so the getter never returns null. The returned list
        // is the object's own, and changes to it are marshalled.
        if (includedPlatformLicenseDefinitions == null) {
            includedPlatformLicenseDefinitions = new ArrayList<IncludedPlatformLicenseDefinition>();
        }
        return this.includedPlatformLicenseDefinitions;
    }

    /**
     * Gets the value of the includedUserLicenseDefinitions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the includedUserLicenseDefinitions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIncludedUserLicenseDefinitions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IncludedUserLicenseDefinition }
     * 
     * 
     */
    public List<IncludedUserLicenseDefinition> getIncludedUserLicenseDefinitions() {
        // This uses the same lazy creation, so the getter never returns null. Adding to the
        // returned list changes this object.
        if (includedUserLicenseDefinitions == null) {
            includedUserLicenseDefinitions = new ArrayList<IncludedUserLicenseDefinition>();
        }
        return this.includedUserLicenseDefinitions;
    }

    /**
     * Gets the value of the managementServiceProvider property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getManagementServiceProvider() {
        return managementServiceProvider;
    }

    /**
     * Sets the value of the managementServiceProvider property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setManagementServiceProvider(String value) {
        this.managementServiceProvider = value;
    }

    /**
     * Gets the value of the managementTenantId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getManagementTenantId() {
        return managementTenantId;
    }

    /**
     * Sets the value of the managementTenantId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setManagementTenantId(String value) {
        this.managementTenantId = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
