package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.InstallValidationStatus;
import com.sforce.soap.tooling.PackageReleaseState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * All 21 fields are listed here by Java name. JAXB binds fields, not accessors, and rejects the
 * class at context creation if a field is missing from this list or a name here has no field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubscriberPackageVersion", propOrder = {
    "appExchangeDescription",
    "appExchangeLogoUrl",
    "appExchangePackageName",
    "appExchangePublisherName",
    "buildNumber",
    "description",
    "installValidationStatus",
    "isDeprecated",
    "isManaged",
    "isPasswordProtected",
    "majorVersion",
    "minorVersion",
    "name",
    "patchVersion",
    "postInstallUrl",
    "profiles",
    "publisherName",
    "releaseNotesUrl",
    "releaseState",
    "remoteSiteSettings",
    "subscriberPackageId"
})
public class SubscriberPackageVersion
    extends SObject
{

    // Every field is nillable. A null value goes out as an element with xsi:nil rather than being
    // left out, and an element that arrives absent or nil leaves the field null.
    @XmlElement(name = "AppExchangeDescription", nillable = true)
    protected String appExchangeDescription;
    // URL fields are plain strings. Nothing here checks their form, so they are marshalled exactly
    // as set.
    @XmlElement(name = "AppExchangeLogoUrl", nillable = true)
    protected String appExchangeLogoUrl;
    @XmlElement(name = "AppExchangePackageName", nillable = true)
    protected String appExchangePackageName;
    @XmlElement(name = "AppExchangePublisherName", nillable = true)
    protected String appExchangePublisherName;
    // Build, major, minor and patch numbers are separate Integers, not one version string. Each
    // may be null, and unboxing a null one throws NullPointerException.
    @XmlElement(name = "BuildNumber", nillable = true)
    protected Integer buildNumber;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    // The enum is written as an xs:string holding the constant's XML value. A null value is
    // written as xsi:nil.
    @XmlElement(name = "InstallValidationStatus", nillable = true)
    @XmlSchemaType(name = "string")
    protected InstallValidationStatus installValidationStatus;
    // IsDeprecated and IsManaged are Booleans with null as a third state. Treating null as false
    // is left to the caller.
    @XmlElement(name = "IsDeprecated", nillable = true)
    protected Boolean isDeprecated;
    @XmlElement(name = "IsManaged", nillable = true)
    protected Boolean isManaged;
    // This is only a flag; no password field exists in this class.
    @XmlElement(name = "IsPasswordProtected", nillable = true)
    protected Boolean isPasswordProtected;
    // When ordering by these parts, compare them as numbers. 1.10 is above 1.9 numerically, though
    // the joined strings "1.10" and "1.9" sort the other way.
    @XmlElement(name = "MajorVersion", nillable = true)
    protected Integer majorVersion;
    @XmlElement(name = "MinorVersion", nillable = true)
    protected Integer minorVersion;
    // Name, Description and the AppExchange fields are separate strings. Nothing here copies one
    // into another or falls back between them, so each may be null independently.
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    // patchVersion sits between name and postInstallUrl because propOrder follows the alphabetical
    // order of the XML names. Moving it changes the element order on output.
    @XmlElement(name = "PatchVersion", nillable = true)
    protected Integer patchVersion;
    @XmlElement(name = "PostInstallUrl", nillable = true)
    protected String postInstallUrl;
    @XmlElement(name = "Profiles", nillable = true)
    protected SubscriberPackageProfiles profiles;
    @XmlElement(name = "PublisherName", nillable = true)
    protected String publisherName;
    @XmlElement(name = "ReleaseNotesUrl", nillable = true)
    protected String releaseNotesUrl;
    @XmlElement(name = "ReleaseState", nillable = true)
    @XmlSchemaType(name = "string")
    protected PackageReleaseState releaseState;
    // The wrapper class holds the list. A null wrapper is marshalled as xsi:nil, while a wrapper
    // whose list is empty gives an element with no children. Only this field needs a null check,
    // since the wrapper's getter never returns null.
    @XmlElement(name = "RemoteSiteSettings", nillable = true)
    protected SubscriberPackageRemoteSiteSettings remoteSiteSettings;
    // This holds only the id string; the class has no object field for the package. Nothing here
    // keeps it in step with a SubscriberPackage instance.
    @XmlElement(name = "SubscriberPackageId", nillable = true)
    protected String subscriberPackageId;

    /**
     * Gets the value of the appExchangeDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAppExchangeDescription() {
        return appExchangeDescription;
    }

    /**
     * Sets the value of the appExchangeDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAppExchangeDescription(String value) {
        this.appExchangeDescription = value;
    }

    /**
     * Gets the value of the appExchangeLogoUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAppExchangeLogoUrl() {
        return appExchangeLogoUrl;
    }

    /**
     * Sets the value of the appExchangeLogoUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAppExchangeLogoUrl(String value) {
        this.appExchangeLogoUrl = value;
    }

    /**
     * Gets the value of the appExchangePackageName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAppExchangePackageName() {
        return appExchangePackageName;
    }

    /**
     * Sets the value of the appExchangePackageName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAppExchangePackageName(String value) {
        this.appExchangePackageName = value;
    }

    /**
     * Gets the value of the appExchangePublisherName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAppExchangePublisherName() {
        return appExchangePublisherName;
    }

    /**
     * Sets the value of the appExchangePublisherName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAppExchangePublisherName(String value) {
        this.appExchangePublisherName = value;
    }

    /**
     * Gets the value of the buildNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBuildNumber() {
        return buildNumber;
    }

    /**
     * Sets the value of the buildNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBuildNumber(Integer value) {
        // Any Integer is accepted, including null and negative values; no range is checked here.
        this.buildNumber = value;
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
     * Gets the value of the installValidationStatus property.
     * 
     * @return
     *     possible object is
     *     {@link InstallValidationStatus }
     *     
     */
    public InstallValidationStatus getInstallValidationStatus() {
        return installValidationStatus;
    }

    /**
     * Sets the value of the installValidationStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link InstallValidationStatus }
     *     
     */
    public void setInstallValidationStatus(InstallValidationStatus value) {
        this.installValidationStatus = value;
    }

    /**
     * Gets the value of the isDeprecated property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDeprecated() {
        // An is-named getter on a Boolean is not a JavaBeans getter, so introspection sees
        // isDeprecated as write-only. Unboxing a null value throws NullPointerException.
        return isDeprecated;
    }

    /**
     * Sets the value of the isDeprecated property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsDeprecated(Boolean value) {
        this.isDeprecated = value;
    }

    /**
     * Gets the value of the isManaged property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsManaged() {
        return isManaged;
    }

    /**
     * Sets the value of the isManaged property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsManaged(Boolean value) {
        this.isManaged = value;
    }

    /**
     * Gets the value of the isPasswordProtected property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsPasswordProtected() {
        return isPasswordProtected;
    }

    /**
     * Sets the value of the isPasswordProtected property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsPasswordProtected(Boolean value) {
        this.isPasswordProtected = value;
    }

    /**
     * Gets the value of the majorVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMajorVersion() {
        return majorVersion;
    }

    /**
     * Sets the value of the majorVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMajorVersion(Integer value) {
        this.majorVersion = value;
    }

    /**
     * Gets the value of the minorVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMinorVersion() {
        return minorVersion;
    }

    /**
     * Sets the value of the minorVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMinorVersion(Integer value) {
        this.minorVersion = value;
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
     * Gets the value of the patchVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPatchVersion() {
        return patchVersion;
    }

    /**
     * Sets the value of the patchVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPatchVersion(Integer value) {
        this.patchVersion = value;
    }

    /**
     * Gets the value of the postInstallUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPostInstallUrl() {
        return postInstallUrl;
    }

    /**
     * Sets the value of the postInstallUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPostInstallUrl(String value) {
        this.postInstallUrl = value;
    }

    /**
     * Gets the value of the profiles property.
     * 
     * @return
     *     possible object is
     *     {@link SubscriberPackageProfiles }
     *     
     */
    public SubscriberPackageProfiles getProfiles() {
        // This returns the stored reference, so changes made through it alter what this object
        // marshals.
        return profiles;
    }

    /**
     * Sets the value of the profiles property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubscriberPackageProfiles }
     *     
     */
    public void setProfiles(SubscriberPackageProfiles value) {
        this.profiles = value;
    }

    /**
     * Gets the value of the publisherName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPublisherName() {
        return publisherName;
    }

    /**
     * Sets the value of the publisherName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPublisherName(String value) {
        this.publisherName = value;
    }

    /**
     * Gets the value of the releaseNotesUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReleaseNotesUrl() {
        return releaseNotesUrl;
    }

    /**
     * Sets the value of the releaseNotesUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReleaseNotesUrl(String value) {
        this.releaseNotesUrl = value;
    }

    /**
     * Gets the value of the releaseState property.
     * 
     * @return
     *     possible object is
     *     {@link PackageReleaseState }
     *     
     */
    public PackageReleaseState getReleaseState() {
        return releaseState;
    }

    /**
     * Sets the value of the releaseState property.
     * 
     * @param value
     *     allowed object is
     *     {@link PackageReleaseState }
     *     
     */
    public void setReleaseState(PackageReleaseState value) {
        this.releaseState = value;
    }

    /**
     * Gets the value of the remoteSiteSettings property.
     * 
     * @return
     *     possible object is
     *     {@link SubscriberPackageRemoteSiteSettings }
     *     
     */
    public SubscriberPackageRemoteSiteSettings getRemoteSiteSettings() {
        // This returns the wrapper itself, so adding to its getSettings() list changes what this
        // version marshals.
        return remoteSiteSettings;
    }

    /**
     * Sets the value of the remoteSiteSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubscriberPackageRemoteSiteSettings }
     *     
     */
    public void setRemoteSiteSettings(SubscriberPackageRemoteSiteSettings value) {
        this.remoteSiteSettings = value;
    }

    /**
     * Gets the value of the subscriberPackageId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubscriberPackageId() {
        return subscriberPackageId;
    }

    /**
     * Sets the value of the subscriberPackageId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubscriberPackageId(String value) {
        this.subscriberPackageId = value;
    }

}
