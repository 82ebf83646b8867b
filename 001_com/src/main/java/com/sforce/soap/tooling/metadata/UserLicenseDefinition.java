/*
 * Holds one UserLicenseDefinition element for JAXB. Access is FIELD, so JAXB reads and writes the
 * fields directly, and the getters and setters serve only Java callers. On output, elements follow
 * the propOrder sequence, not the order of fields in the class. Scalar values use wrapper types,
 * so null means the element was absent. The list values have no setters and are reached through
 * getters that create an empty list on first use, so callers add items to the returned list.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.DefaultLicenseStatus;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserLicenseDefinition", propOrder = { "cloudServiceProvider", "defaultLicenseDuration", "defaultStatus", "description", "hasDynamicResourceGroupKey",
    "includedFeatures", "isPermissionSetLicense", "licenseKey", "managementServiceProvider", "managementTenantId", "minPlatformVersion", "name", "settingItems", "settingUsageDefinitions",
    "standardPermissionSets" })
public class UserLicenseDefinition extends Metadata {

  // Marked required in the schema mapping, but nothing here checks it, so an unset value stays
  // null.
  @XmlElement(required = true)
  protected String cloudServiceProvider;
  // Integer rather than int, so an absent duration reads back as null instead of 0.
  protected Integer defaultLicenseDuration;
  // The enum is mapped to xs:string, so the XML carries the constant's text value.
  @XmlSchemaType(name = "string")
  protected DefaultLicenseStatus defaultStatus;
  protected String description;
  protected Boolean hasDynamicResourceGroupKey;
  // Stays null until a getter call or unmarshalling fills it; read it only through
  // getIncludedFeatures.
  protected List<IncludedFeature> includedFeatures;
  protected Boolean isPermissionSetLicense;
  protected String licenseKey;
  protected String managementServiceProvider;
  protected String managementTenantId;
  protected Integer minPlatformVersion;
  // name is required in the schema mapping, like cloudServiceProvider; every other field is
  // optional.
  @XmlElement(required = true)
  protected String name;
  protected List<SettingItem> settingItems;
  protected List<SettingUsageDefinition> settingUsageDefinitions;
  protected List<StandardPermissionSet> standardPermissionSets;


  public String getCloudServiceProvider() {
    return cloudServiceProvider;
  }


  public void setCloudServiceProvider(String value) {
    this.cloudServiceProvider = value;
  }


  public Integer getDefaultLicenseDuration() {
    return defaultLicenseDuration;
  }


  public void setDefaultLicenseDuration(Integer value) {
    this.defaultLicenseDuration = value;
  }


  public DefaultLicenseStatus getDefaultStatus() {
    return defaultStatus;
  }


  public void setDefaultStatus(DefaultLicenseStatus value) {
    this.defaultStatus = value;
  }


  public String getDescription() {
    return description;
  }


  public void setDescription(String value) {
    this.description = value;
  }


  // Returns the Boolean as stored; unboxing it in a condition throws NullPointerException when the
  // element was absent.
  public Boolean isHasDynamicResourceGroupKey() {
    return hasDynamicResourceGroupKey;
  }


  public void setHasDynamicResourceGroupKey(Boolean value) {
    this.hasDynamicResourceGroupKey = value;
  }


  // Creates and stores the list on the first call, so later calls return the same live list; an
  // element with no features yields an empty list, never null.
  public List<IncludedFeature> getIncludedFeatures() {
    if (includedFeatures == null) {
      includedFeatures = new ArrayList<IncludedFeature>();
    }
    return this.includedFeatures;
  }


  public Boolean isIsPermissionSetLicense() {
    return isPermissionSetLicense;
  }


  public void setIsPermissionSetLicense(Boolean value) {
    this.isPermissionSetLicense = value;
  }


  public String getLicenseKey() {
    return licenseKey;
  }


  public void setLicenseKey(String value) {
    this.licenseKey = value;
  }


  public String getManagementServiceProvider() {
    return managementServiceProvider;
  }


  public void setManagementServiceProvider(String value) {
    this.managementServiceProvider = value;
  }


  public String getManagementTenantId() {
    return managementTenantId;
  }


  public void setManagementTenantId(String value) {
    this.managementTenantId = value;
  }


  public Integer getMinPlatformVersion() {
    return minPlatformVersion;
  }


  public void setMinPlatformVersion(Integer value) {
    this.minPlatformVersion = value;
  }


  public String getName() {
    return name;
  }


  public void setName(String value) {
    this.name = value;
  }


  public List<SettingItem> getSettingItems() {
    if (settingItems == null) {
      settingItems = new ArrayList<SettingItem>();
    }
    return this.settingItems;
  }


  public List<SettingUsageDefinition> getSettingUsageDefinitions() {
    if (settingUsageDefinitions == null) {
      settingUsageDefinitions = new ArrayList<SettingUsageDefinition>();
    }
    return this.settingUsageDefinitions;
  }


  public List<StandardPermissionSet> getStandardPermissionSets() {
    if (standardPermissionSets == null) {
      standardPermissionSets = new ArrayList<StandardPermissionSet>();
    }
    return this.standardPermissionSets;
  }
}
