package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PlatformLicenseDefinition complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PlatformLicenseDefinition">
 *   &lt;complexContent>
 *     &lt;extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
 *       &lt;sequence>
 *         &lt;element name="cloudServiceProvider" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="defaultLicenseDuration" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="defaultStatus" type="{http://soap.sforce.com/2006/04/metadata}DefaultLicenseStatus" minOccurs="0"/>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="hasDynamicResourceGroupKey" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="includedFeatures" type="{http://soap.sforce.com/2006/04/metadata}IncludedFeature" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="managementServiceProvider" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="managementTenantId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="minPlatformVersion" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="settingItems" type="{http://soap.sforce.com/2006/04/metadata}SettingItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="settingUsageDefinitions" type="{http://soap.sforce.com/2006/04/metadata}SettingUsageDefinition" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PlatformLicenseDefinition", propOrder = {
    "cloudServiceProvider",
    "defaultLicenseDuration",
    "defaultStatus",
    "description",
    "hasDynamicResourceGroupKey",
    "includedFeatures",
    "managementServiceProvider",
    "managementTenantId",
    "minPlatformVersion",
    "name",
    "settingItems",
    "settingUsageDefinitions"
})
public class PlatformLicenseDefinition
    extends Metadata
{

    // Fields bind directly in propOrder order, after the fields inherited from Metadata. Only
    // cloudServiceProvider and name are required in the schema. Every other member is an object
    // type or a list, so its absence stays null or empty.
    @XmlElement(required = true)
    protected String cloudServiceProvider;
    // Integer rather than int, so a missing defaultLicenseDuration stays null instead of turning
    // into 0. The getter then returns null, and unboxing it throws NullPointerException.
    protected Integer defaultLicenseDuration;
    // defaultStatus is declared as xs:string in the schema, so the enum is written as its text
    // value; null leaves the element out.
    @XmlSchemaType(name = "string")
    protected DefaultLicenseStatus defaultStatus;
    protected String description;
    // Boolean, so absence differs from false. isHasDynamicResourceGroupKey returns it unchanged
    // and may return null despite the is prefix.
    protected Boolean hasDynamicResourceGroupKey;
    protected List<IncludedFeature> includedFeatures;
    protected String managementServiceProvider;
    protected String managementTenantId;
    // Same nullable Integer pattern as defaultLicenseDuration: null means no minPlatformVersion
    // was given, not 0.
    protected Integer minPlatformVersion;
    // required marks name as mandatory in the schema only. setName does not reject null, and a
    // null name is left out on marshalling.
    @XmlElement(required = true)
    protected String name;
    // The three list fields have no setters. Callers fill them through their getters, which create
    // the list on first use.
    protected List<SettingItem> settingItems;
    protected List<SettingUsageDefinition> settingUsageDefinitions;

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
        // Stores the value as given, including null, even though the element is required.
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
        // Passing null drops defaultLicenseDuration from the next marshal.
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
     * Gets the value of the hasDynamicResourceGroupKey property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isHasDynamicResourceGroupKey() {
        return hasDynamicResourceGroupKey;
    }

    /**
     * Sets the value of the hasDynamicResourceGroupKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setHasDynamicResourceGroupKey(Boolean value) {
        // Null clears the flag, so it is omitted rather than sent as false.
        this.hasDynamicResourceGroupKey = value;
    }

    /**
     * Gets the value of the includedFeatures property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the includedFeatures property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIncludedFeatures().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IncludedFeature }
     * 
     * 
     * @return
     *     The value of the includedFeatures property.
     */
    public List<IncludedFeature> getIncludedFeatures() {
        // Lazy creation means callers never get null and can add directly. An empty list marshals
        // to no includedFeatures elements.
        if (includedFeatures == null) {
            includedFeatures = new ArrayList<IncludedFeature>();
        }
        return this.includedFeatures;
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
     * Gets the value of the minPlatformVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMinPlatformVersion() {
        return minPlatformVersion;
    }

    /**
     * Sets the value of the minPlatformVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMinPlatformVersion(Integer value) {
        // Passing null clears minPlatformVersion, so it is omitted.
        this.minPlatformVersion = value;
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

    /**
     * Gets the value of the settingItems property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the settingItems property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSettingItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SettingItem }
     * 
     * 
     * @return
     *     The value of the settingItems property.
     */
    public List<SettingItem> getSettingItems() {
        // The returned list is the stored one, so items added here are marshalled in insertion
        // order.
        if (settingItems == null) {
            settingItems = new ArrayList<SettingItem>();
        }
        return this.settingItems;
    }

    /**
     * Gets the value of the settingUsageDefinitions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the settingUsageDefinitions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSettingUsageDefinitions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SettingUsageDefinition }
     * 
     * 
     * @return
     *     The value of the settingUsageDefinitions property.
     */
    public List<SettingUsageDefinition> getSettingUsageDefinitions() {
        // Created on first read. Until then the field is null, which marshals the same as an empty
        // list.
        if (settingUsageDefinitions == null) {
            settingUsageDefinitions = new ArrayList<SettingUsageDefinition>();
        }
        return this.settingUsageDefinitions;
    }

}
