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
 * <p>Java class for EditionDefinition complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EditionDefinition", propOrder = {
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
public class EditionDefinition
    extends Metadata
{

    // Required but not nillable, so a null left here is omitted on marshal rather than nil-marked.
    // The same goes for managementServiceProvider, managementTenantId and name.
    @XmlElement(required = true)
    protected String cloudServiceProvider;
    // Boxed Integer rather than int, so "not given" (null, element omitted) is kept apart from 0.
    // Unboxing the getter result into an int throws NullPointerException when it is unset.
    protected Integer defaultLicenseDuration;
    // Optional enum, written as its string form. A null leaves the element out.
    @XmlSchemaType(name = "string")
    protected DefaultLicenseStatus defaultStatus;
    // Optional and not nillable, so a null omits the element. This differs from DuplicateRule's
    // description, which is nil-marked.
    protected String description;
    // Both license lists start as null and are created by their getters. There are no setters, so
    // to replace the contents, call clear and then addAll on the returned list.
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
     * <p>This accessor method returns a reference to the live list,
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
        // Lazy creation means the getter never returns null. Because the same list is returned
        // each time, edits made through it are what gets marshalled.
        if (includedPlatformLicenseDefinitions == null) {
            includedPlatformLicenseDefinitions = new ArrayList<IncludedPlatformLicenseDefinition>();
        }
        return this.includedPlatformLicenseDefinitions;
    }

    /**
     * Gets the value of the includedUserLicenseDefinitions property.
     *
     * <p>This accessor method returns a reference to the live list,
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
        // Same lazy creation as the platform list: never null, and changes go straight into this
        // object.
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
