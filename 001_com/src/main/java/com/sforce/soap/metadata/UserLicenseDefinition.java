package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

//
//<p>Java class for UserLicenseDefinition complex type.
//
//<p>The following schema fragment specifies the expected content contained within this class.
//
//<pre>
//<complexType name="UserLicenseDefinition">
//  <complexContent>
//    <extension base="{http://soap.sforce.com/2006/04/metadata}Metadata">
//      <sequence>
//        <element name="cloudServiceProvider" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="defaultLicenseDuration" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
//        <element name="defaultStatus" type="{http://soap.sforce.com/2006/04/metadata}DefaultLicenseStatus" minOccurs="0"/>
//        <element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//        <element name="hasDynamicResourceGroupKey" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
//        <element name="includedFeatures" type="{http://soap.sforce.com/2006/04/metadata}IncludedFeature" maxOccurs="unbounded" minOccurs="0"/>
//        <element name="isPermissionSetLicense" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
//        <element name="licenseKey" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//        <element name="managementServiceProvider" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//        <element name="managementTenantId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
//        <element name="minPlatformVersion" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
//        <element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
//        <element name="settingItems" type="{http://soap.sforce.com/2006/04/metadata}SettingItem" maxOccurs="unbounded" minOccurs="0"/>
//        <element name="settingUsageDefinitions" type="{http://soap.sforce.com/2006/04/metadata}SettingUsageDefinition" maxOccurs="unbounded" minOccurs="0"/>
//        <element name="standardPermissionSets" type="{http://soap.sforce.com/2006/04/metadata}StandardPermissionSet" maxOccurs="unbounded" minOccurs="0"/>
//      </sequence>
//    </extension>
//  </complexContent>
//</complexType>
//</pre>
//
//
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserLicenseDefinition", propOrder = { "cloudServiceProvider", "defaultLicenseDuration", "defaultStatus", "description",
        "hasDynamicResourceGroupKey", "includedFeatures", "isPermissionSetLicense", "licenseKey", "managementServiceProvider", "managementTenantId",
        "minPlatformVersion", "name", "settingItems", "settingUsageDefinitions", "standardPermissionSets" })
public class UserLicenseDefinition extends Metadata {

    // Field names must match the propOrder entries exactly, and JAXB rejects the class if one is
    // renamed without updating propOrder. required only marks the element mandatory in the schema:
    // the setter still accepts null and nothing in this class rejects it.
    @XmlElement(required = true)
    protected String cloudServiceProvider;
    // Integer rather than int, so an absent element stays null. A value of 0 is written as an
    // element; null is not.
    protected Integer defaultLicenseDuration;
    // Declares the schema type of this enum element as xs:string.
    @XmlSchemaType(name = "string")
    protected DefaultLicenseStatus defaultStatus;
    protected String description;
    // Boolean wrappers keep three states: true, false, and null for an element the document
    // omitted.
    protected Boolean hasDynamicResourceGroupKey;
    // Left null by unmarshalling when no includedFeatures element appears, so read it through the
    // getter.
    protected List<IncludedFeature> includedFeatures;
    protected Boolean isPermissionSetLicense;
    protected String licenseKey;
    protected String managementServiceProvider;
    protected String managementTenantId;
    // Same Integer convention as defaultLicenseDuration: null means unset, not version 0.
    protected Integer minPlatformVersion;
    // Second mandatory element. As with cloudServiceProvider, a null here is not caught by this
    // class.
    @XmlElement(required = true)
    protected String name;
    // This list and the two below have getters only, so their contents are changed in place.
    protected List<SettingItem> settingItems;
    protected List<SettingUsageDefinition> settingUsageDefinitions;
    protected List<StandardPermissionSet> standardPermissionSets;

    //Gets the value of the cloudServiceProvider property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getCloudServiceProvider() {
        return cloudServiceProvider;
    }

    //Sets the value of the cloudServiceProvider property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setCloudServiceProvider(String value) {
        this.cloudServiceProvider = value;
    }

    //Gets the value of the defaultLicenseDuration property.
    //
    //@return
    //  possible object is
    //  {@link Integer }
    //
    public Integer getDefaultLicenseDuration() {
        return defaultLicenseDuration;
    }

    //Sets the value of the defaultLicenseDuration property.
    //
    //@param value
    //  allowed object is
    //  {@link Integer }
    //
    public void setDefaultLicenseDuration(Integer value) {
        this.defaultLicenseDuration = value;
    }

    //Gets the value of the defaultStatus property.
    //
    //@return
    //  possible object is
    //  {@link DefaultLicenseStatus }
    //
    public DefaultLicenseStatus getDefaultStatus() {
        return defaultStatus;
    }

    //Sets the value of the defaultStatus property.
    //
    //@param value
    //  allowed object is
    //  {@link DefaultLicenseStatus }
    //
    public void setDefaultStatus(DefaultLicenseStatus value) {
        this.defaultStatus = value;
    }

    //Gets the value of the description property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getDescription() {
        return description;
    }

    //Sets the value of the description property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setDescription(String value) {
        this.description = value;
    }

    //Gets the value of the hasDynamicResourceGroupKey property.
    //
    //@return
    //  possible object is
    //  {@link Boolean }
    //
    public Boolean isHasDynamicResourceGroupKey() {
        // JavaBeans introspection does not treat an "is" prefix on a Boolean wrapper as a getter.
        // JAXB is unaffected because it binds the field.
        return hasDynamicResourceGroupKey;
    }

    //Sets the value of the hasDynamicResourceGroupKey property.
    //
    //@param value
    //  allowed object is
    //  {@link Boolean }
    //
    public void setHasDynamicResourceGroupKey(Boolean value) {
        this.hasDynamicResourceGroupKey = value;
    }

    //Gets the value of the includedFeatures property.
    //
    //<p>This accessor method returns a reference to the live list,
    //not a snapshot. Therefore any modification you make to the
    //returned list will be present inside the JAXB object.
    //This is why there is not a <CODE>set</CODE> method for the includedFeatures property.
    //
    //For example, to add a new item, do as follows:
    //<pre>
    //   getIncludedFeatures().add(newItem);
    //</pre>
    //
    //
    //<p>Objects of the following type(s) are allowed in the list
    //{@link IncludedFeature }
    //
    //
    public List<IncludedFeature> getIncludedFeatures() {
        // Lazy creation means a definition without features reports an empty list, not null. Do
        // not test the field for null to mean absent.
        if (includedFeatures == null) {
            includedFeatures = new ArrayList<IncludedFeature>();
        }
        return this.includedFeatures;
    }

    //Gets the value of the isPermissionSetLicense property.
    //
    //@return
    //  possible object is
    //  {@link Boolean }
    //
    public Boolean isIsPermissionSetLicense() {
        // Returns null when the document had no isPermissionSetLicense element, and unboxing that
        // into a boolean throws NullPointerException.
        return isPermissionSetLicense;
    }

    //Sets the value of the isPermissionSetLicense property.
    //
    //@param value
    //  allowed object is
    //  {@link Boolean }
    //
    public void setIsPermissionSetLicense(Boolean value) {
        this.isPermissionSetLicense = value;
    }

    //Gets the value of the licenseKey property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getLicenseKey() {
        // Returned exactly as stored; this class does not transform the key.
        return licenseKey;
    }

    //Sets the value of the licenseKey property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setLicenseKey(String value) {
        this.licenseKey = value;
    }

    //Gets the value of the managementServiceProvider property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getManagementServiceProvider() {
        return managementServiceProvider;
    }

    //Sets the value of the managementServiceProvider property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setManagementServiceProvider(String value) {
        this.managementServiceProvider = value;
    }

    //Gets the value of the managementTenantId property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getManagementTenantId() {
        return managementTenantId;
    }

    //Sets the value of the managementTenantId property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setManagementTenantId(String value) {
        this.managementTenantId = value;
    }

    //Gets the value of the minPlatformVersion property.
    //
    //@return
    //  possible object is
    //  {@link Integer }
    //
    public Integer getMinPlatformVersion() {
        // Null when absent, so compare with equals, or unbox only after a null check.
        return minPlatformVersion;
    }

    //Sets the value of the minPlatformVersion property.
    //
    //@param value
    //  allowed object is
    //  {@link Integer }
    //
    public void setMinPlatformVersion(Integer value) {
        this.minPlatformVersion = value;
    }

    //Gets the value of the name property.
    //
    //@return
    //  possible object is
    //  {@link String }
    //
    public String getName() {
        return name;
    }

    //Sets the value of the name property.
    //
    //@param value
    //  allowed object is
    //  {@link String }
    //
    public void setName(String value) {
        // propOrder places name after minPlatformVersion, so it is written there no matter when it
        // is set.
        this.name = value;
    }

    //Gets the value of the settingItems property.
    //
    //<p>This accessor method returns a reference to the live list,
    //not a snapshot. Therefore any modification you make to the
    //returned list will be present inside the JAXB object.
    //This is why there is not a <CODE>set</CODE> method for the settingItems property.
    //
    //For example, to add a new item, do as follows:
    //<pre>
    //   getSettingItems().add(newItem);
    //</pre>
    //
    //
    //<p>Objects of the following type(s) are allowed in the list
    //{@link SettingItem }
    //
    //
    public List<SettingItem> getSettingItems() {
        // Same lazy pattern: empty, never null, and the returned list is the stored one.
        if (settingItems == null) {
            settingItems = new ArrayList<SettingItem>();
        }
        return this.settingItems;
    }

    //Gets the value of the settingUsageDefinitions property.
    //
    //<p>This accessor method returns a reference to the live list,
    //not a snapshot. Therefore any modification you make to the
    //returned list will be present inside the JAXB object.
    //This is why there is not a <CODE>set</CODE> method for the settingUsageDefinitions property.
    //
    //For example, to add a new item, do as follows:
    //<pre>
    //   getSettingUsageDefinitions().add(newItem);
    //</pre>
    //
    //
    //<p>Objects of the following type(s) are allowed in the list
    //{@link SettingUsageDefinition }
    //
    //
    public List<SettingUsageDefinition> getSettingUsageDefinitions() {
        // Items added to the returned list are marshalled in insertion order.
        if (settingUsageDefinitions == null) {
            settingUsageDefinitions = new ArrayList<SettingUsageDefinition>();
        }
        return this.settingUsageDefinitions;
    }

    //Gets the value of the standardPermissionSets property.
    //
    //<p>This accessor method returns a reference to the live list,
    //not a snapshot. Therefore any modification you make to the
    //returned list will be present inside the JAXB object.
    //This is why there is not a <CODE>set</CODE> method for the standardPermissionSets property.
    //
    //For example, to add a new item, do as follows:
    //<pre>
    //   getStandardPermissionSets().add(newItem);
    //</pre>
    //
    //
    //<p>Objects of the following type(s) are allowed in the list
    //{@link StandardPermissionSet }
    //
    //
    public List<StandardPermissionSet> getStandardPermissionSets() {
        // No setter exists, so replacing the contents means clearing this list and adding to it.
        if (standardPermissionSets == null) {
            standardPermissionSets = new ArrayList<StandardPermissionSet>();
        }
        return this.standardPermissionSets;
    }

}
