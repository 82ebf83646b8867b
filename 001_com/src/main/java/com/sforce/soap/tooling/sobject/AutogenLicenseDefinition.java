package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.LicenseDefinition;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__LicenseDefinition complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__LicenseDefinition", propOrder = {
    "aggregationGroup",
    "description",
    "durableId",
    "fullName",
    "isPublished",
    "licensingAuthority",
    "licensingAuthorityProvider",
    "metadata",
    "minPlatformVersion",
    "origin",
    "revision",
    "trialLicenseDuration",
    "trialLicenseQuantity"
})
public class AutogenLicenseDefinition
    extends SObject
{

    // This type has thirteen elements, written in the order listed in propOrder. Adding a field
    // without a matching propOrder entry makes JAXB refuse to build a context for the class.
    @XmlElement(name = "AggregationGroup", nillable = true)
    protected String aggregationGroup;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Declared as a boxed Boolean, so null means IsPublished was absent or nil, which is not the
    // same as false.
    @XmlElement(name = "IsPublished", nillable = true)
    protected Boolean isPublished;
    @XmlElement(name = "LicensingAuthority", nillable = true)
    protected String licensingAuthority;
    @XmlElement(name = "LicensingAuthorityProvider", nillable = true)
    protected String licensingAuthorityProvider;
    // Metadata sits between licensingAuthorityProvider and minPlatformVersion in propOrder, so it
    // is written in the middle of the element list, not at the end.
    @XmlElement(name = "Metadata", nillable = true)
    protected LicenseDefinition metadata;
    // The Integer fields are boxed so that an absent or nil value stays null instead of becoming
    // 0.
    @XmlElement(name = "MinPlatformVersion", nillable = true)
    protected Integer minPlatformVersion;
    @XmlElement(name = "Origin", nillable = true)
    protected String origin;
    // Null and 0 differ here: null means no Revision was received or set, while 0 is an explicit
    // value that is marshalled as such.
    @XmlElement(name = "Revision", nillable = true)
    protected Integer revision;
    // TrialLicenseDuration and TrialLicenseQuantity have no range check. Negative values are
    // stored and marshalled unchanged.
    @XmlElement(name = "TrialLicenseDuration", nillable = true)
    protected Integer trialLicenseDuration;
    @XmlElement(name = "TrialLicenseQuantity", nillable = true)
    protected Integer trialLicenseQuantity;

    /**
     * Gets the value of the aggregationGroup property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAggregationGroup() {
        return aggregationGroup;
    }

    /**
     * Sets the value of the aggregationGroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAggregationGroup(String value) {
        this.aggregationGroup = value;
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
     * Gets the value of the isPublished property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsPublished() {
        // May return null. Use Boolean.TRUE.equals on the result, or check for null, before
        // unboxing.
        return isPublished;
    }

    /**
     * Sets the value of the isPublished property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsPublished(Boolean value) {
        this.isPublished = value;
    }

    /**
     * Gets the value of the licensingAuthority property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLicensingAuthority() {
        return licensingAuthority;
    }

    /**
     * Sets the value of the licensingAuthority property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLicensingAuthority(String value) {
        this.licensingAuthority = value;
    }

    /**
     * Gets the value of the licensingAuthorityProvider property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLicensingAuthorityProvider() {
        return licensingAuthorityProvider;
    }

    /**
     * Sets the value of the licensingAuthorityProvider property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLicensingAuthorityProvider(String value) {
        this.licensingAuthorityProvider = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link LicenseDefinition }
     *     
     */
    public LicenseDefinition getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link LicenseDefinition }
     *     
     */
    public void setMetadata(LicenseDefinition value) {
        // Stores the reference without copying, so the caller and this record share the same
        // object.
        this.metadata = value;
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
        // May return null. Assigning the result to an int throws NullPointerException.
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
        this.minPlatformVersion = value;
    }

    /**
     * Gets the value of the origin property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrigin() {
        return origin;
    }

    /**
     * Sets the value of the origin property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrigin(String value) {
        this.origin = value;
    }

    /**
     * Gets the value of the revision property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getRevision() {
        return revision;
    }

    /**
     * Sets the value of the revision property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setRevision(Integer value) {
        // Any Integer is accepted, including null, zero and negative values.
        this.revision = value;
    }

    /**
     * Gets the value of the trialLicenseDuration property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTrialLicenseDuration() {
        return trialLicenseDuration;
    }

    /**
     * Sets the value of the trialLicenseDuration property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTrialLicenseDuration(Integer value) {
        this.trialLicenseDuration = value;
    }

    /**
     * Gets the value of the trialLicenseQuantity property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTrialLicenseQuantity() {
        return trialLicenseQuantity;
    }

    /**
     * Sets the value of the trialLicenseQuantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTrialLicenseQuantity(Integer value) {
        // Any Integer is accepted, including null, zero and negative values. Null is written as a
        // nil element.
        this.trialLicenseQuantity = value;
    }

}
