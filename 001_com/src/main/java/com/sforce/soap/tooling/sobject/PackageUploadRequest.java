package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.PackageUploadRequestStatus;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for PackageUploadRequest complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageUploadRequest", propOrder = {
    "createdBy",
    "createdById",
    "createdDate",
    "description",
    "errors",
    "isDeleted",
    "isReleaseVersion",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "majorVersion",
    "metadataPackage",
    "metadataPackageId",
    "metadataPackageVersion",
    "metadataPackageVersionId",
    "minorVersion",
    "password",
    "postInstallUrl",
    "releaseNotesUrl",
    "status",
    "systemModstamp",
    "versionName"
})
public class PackageUploadRequest
    extends SObject
{

    // Fields are bound directly, so element names come from these annotations and element order
    // from propOrder above. Each propOrder entry must stay equal to a field name here, or building
    // the JAXB context fails. Properties inherited from SObject are written before these. Every
    // element is nillable, so a null field is written as an element marked xsi:nil rather than
    // left out. Reading either a nil or a missing element back gives null.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    // Kept apart from createdBy, and neither setter updates the other, so a caller filling both
    // has to keep them in step.
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written in xsd:dateTime form. The calendar is mutable and stored by reference, so later
    // changes to the instance passed in show up here.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "Errors", nillable = true)
    protected PackageUploadErrors errors;
    // Boolean rather than boolean, so null can stand for a nil or missing element. Unboxing it
    // straight into a boolean throws NullPointerException on null.
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "IsReleaseVersion", nillable = true)
    protected Boolean isReleaseVersion;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // Major and minor version are separate nullable Integers. Nothing here checks their range or
    // that both are set together.
    @XmlElement(name = "MajorVersion", nillable = true)
    protected Integer majorVersion;
    @XmlElement(name = "MetadataPackage", nillable = true)
    protected MetadataPackage metadataPackage;
    // The id and the metadataPackage reference are set independently and are never checked against
    // each other. The same holds for the package version id and its reference.
    @XmlElement(name = "MetadataPackageId", nillable = true)
    protected String metadataPackageId;
    @XmlElement(name = "MetadataPackageVersion", nillable = true)
    protected MetadataPackageVersion metadataPackageVersion;
    @XmlElement(name = "MetadataPackageVersionId", nillable = true)
    protected String metadataPackageVersionId;
    @XmlElement(name = "MinorVersion", nillable = true)
    protected Integer minorVersion;
    // A plain String, written to the XML exactly as given when non-null.
    @XmlElement(name = "Password", nillable = true)
    protected String password;
    @XmlElement(name = "PostInstallUrl", nillable = true)
    protected String postInstallUrl;
    @XmlElement(name = "ReleaseNotesUrl", nillable = true)
    protected String releaseNotesUrl;
    // Written as the enum constant's string value rather than as a nested type.
    @XmlElement(name = "Status", nillable = true)
    @XmlSchemaType(name = "string")
    protected PackageUploadRequestStatus status;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;
    @XmlElement(name = "VersionName", nillable = true)
    protected String versionName;

    /**
     * Gets the value of the createdBy property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getCreatedBy() {
        // Returns the stored User reference itself, not a copy. It is null when the element was
        // absent or nil.
        return createdBy;
    }

    /**
     * Sets the value of the createdBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setCreatedBy(User value) {
        this.createdBy = value;
    }

    /**
     * Gets the value of the createdById property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreatedById() {
        return createdById;
    }

    /**
     * Sets the value of the createdById property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreatedById(String value) {
        this.createdById = value;
    }

    /**
     * Gets the value of the createdDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreatedDate() {
        // Returns the live calendar, so changing the result changes this object too.
        return createdDate;
    }

    /**
     * Sets the value of the createdDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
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
     * Gets the value of the errors property.
     * 
     * @return
     *     possible object is
     *     {@link PackageUploadErrors }
     *     
     */
    public PackageUploadErrors getErrors() {
        return errors;
    }

    /**
     * Sets the value of the errors property.
     * 
     * @param value
     *     allowed object is
     *     {@link PackageUploadErrors }
     *     
     */
    public void setErrors(PackageUploadErrors value) {
        this.errors = value;
    }

    /**
     * Gets the value of the isDeleted property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDeleted() {
        // The name starts with isIs because the property itself begins with "is". With field
        // access JAXB ignores accessor names, so only callers depend on this spelling.
        return isDeleted;
    }

    /**
     * Sets the value of the isDeleted property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsDeleted(Boolean value) {
        this.isDeleted = value;
    }

    /**
     * Gets the value of the isReleaseVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsReleaseVersion() {
        // May be null, which is distinct from false.
        return isReleaseVersion;
    }

    /**
     * Sets the value of the isReleaseVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsReleaseVersion(Boolean value) {
        this.isReleaseVersion = value;
    }

    /**
     * Gets the value of the lastModifiedBy property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the value of the lastModifiedBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    /**
     * Gets the value of the lastModifiedById property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastModifiedById() {
        return lastModifiedById;
    }

    /**
     * Sets the value of the lastModifiedById property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    /**
     * Gets the value of the lastModifiedDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Sets the value of the lastModifiedDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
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
        // May be null independently of minorVersion, so check both before building a version
        // number from them.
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
     * Gets the value of the metadataPackage property.
     * 
     * @return
     *     possible object is
     *     {@link MetadataPackage }
     *     
     */
    public MetadataPackage getMetadataPackage() {
        return metadataPackage;
    }

    /**
     * Sets the value of the metadataPackage property.
     * 
     * @param value
     *     allowed object is
     *     {@link MetadataPackage }
     *     
     */
    public void setMetadataPackage(MetadataPackage value) {
        this.metadataPackage = value;
    }

    /**
     * Gets the value of the metadataPackageId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetadataPackageId() {
        return metadataPackageId;
    }

    /**
     * Sets the value of the metadataPackageId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetadataPackageId(String value) {
        this.metadataPackageId = value;
    }

    /**
     * Gets the value of the metadataPackageVersion property.
     * 
     * @return
     *     possible object is
     *     {@link MetadataPackageVersion }
     *     
     */
    public MetadataPackageVersion getMetadataPackageVersion() {
        return metadataPackageVersion;
    }

    /**
     * Sets the value of the metadataPackageVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link MetadataPackageVersion }
     *     
     */
    public void setMetadataPackageVersion(MetadataPackageVersion value) {
        this.metadataPackageVersion = value;
    }

    /**
     * Gets the value of the metadataPackageVersionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetadataPackageVersionId() {
        return metadataPackageVersionId;
    }

    /**
     * Sets the value of the metadataPackageVersionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetadataPackageVersionId(String value) {
        this.metadataPackageVersionId = value;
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
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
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
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link PackageUploadRequestStatus }
     *     
     */
    public PackageUploadRequestStatus getStatus() {
        // Null when the element was nil or absent.
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link PackageUploadRequestStatus }
     *     
     */
    public void setStatus(PackageUploadRequestStatus value) {
        this.status = value;
    }

    /**
     * Gets the value of the systemModstamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    /**
     * Sets the value of the systemModstamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

    /**
     * Gets the value of the versionName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * Sets the value of the versionName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersionName(String value) {
        this.versionName = value;
    }

}
