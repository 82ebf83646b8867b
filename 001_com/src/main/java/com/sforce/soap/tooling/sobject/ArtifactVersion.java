package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so accessors are bypassed during marshalling. Every bound field must
 * be listed in propOrder, and that list fixes the element order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArtifactVersion", propOrder = {
    "artifactId",
    "buildNumber",
    "description",
    "isBeta",
    "isDeprecated",
    "isPasswordProtected",
    "majorVersion",
    "minorVersion",
    "name",
    "patchVersion",
    "publisherName"
})
public class ArtifactVersion
    extends SObject
{

    // Every field is nillable, so null is written as an xsi:nil element. On reading, a missing
    // element and a nil one both give null.
    @XmlElement(name = "ArtifactId", nillable = true)
    protected String artifactId;
    // BuildNumber, MajorVersion, MinorVersion and PatchVersion are separate boxed Integers, and
    // nothing here combines them into one version value. Any of them may be null, so check before
    // unboxing.
    @XmlElement(name = "BuildNumber", nillable = true)
    protected Integer buildNumber;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    // IsBeta, IsDeprecated and IsPasswordProtected are boxed Booleans, so null is a third state
    // besides true and false. Their getters carry the doubled "isIs" prefix because "is" is added
    // to the field name.
    @XmlElement(name = "IsBeta", nillable = true)
    protected Boolean isBeta;
    @XmlElement(name = "IsDeprecated", nillable = true)
    protected Boolean isDeprecated;
    @XmlElement(name = "IsPasswordProtected", nillable = true)
    protected Boolean isPasswordProtected;
    @XmlElement(name = "MajorVersion", nillable = true)
    protected Integer majorVersion;
    @XmlElement(name = "MinorVersion", nillable = true)
    protected Integer minorVersion;
    // Name, Description and PublisherName are stored as sent, with no trimming or checks.
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    @XmlElement(name = "PatchVersion", nillable = true)
    protected Integer patchVersion;
    @XmlElement(name = "PublisherName", nillable = true)
    protected String publisherName;

    /**
     * 
     * ID of the package.
     *         
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getArtifactId() {
        return artifactId;
    }

    /**
     * 
     * ID of the package.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setArtifactId(String value) {
        this.artifactId = value;
    }

    /**
     * 
     * The build number of the package for this version.
     *         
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
     * 
     * The build number of the package for this version.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBuildNumber(Integer value) {
        this.buildNumber = value;
    }

    /**
     * 
     * The description of the package version.
     *         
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
     * 
     * The description of the package version.
     *         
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
     * 
     * Indicates whether this package version is a beta version (true) or not (false).
     *         
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsBeta() {
        return isBeta;
    }

    /**
     * 
     * Indicates whether this package version is a beta version (true) or not (false).
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsBeta(Boolean value) {
        this.isBeta = value;
    }

    /**
     * Is the object deprecated
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDeprecated() {
        return isDeprecated;
    }

    /**
     * Is the object deprecated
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
     * 
     * Indicates whether this package version is password protected.
     *         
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
     * 
     * Indicates whether this package version is password protected.
     *         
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
     * Major version.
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
     * Major version.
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
     * Minor version.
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
     * Minor version.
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
     * Name.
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
     * Name.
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
     * Patch version.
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
     * Patch version.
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
     * Publisher name.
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
     * Publisher name.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPublisherName(String value) {
        this.publisherName = value;
    }

}
