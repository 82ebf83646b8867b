package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.PackageInstallRequestStatus;
import com.sforce.soap.tooling.PackageInstallSecurityType;
import com.sforce.soap.tooling.PackageInstallSource;
import com.sforce.soap.tooling.PackageNameConflictResolution;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * SObject that represents a PackageInstallRequest.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageInstallRequest", propOrder = {
    "createdBy",
    "createdById",
    "createdDate",
    "errors",
    "isDeleted",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "nameConflictResolution",
    "packageInstallSource",
    "password",
    "profileMappings",
    "securityType",
    "status",
    "subscriberPackageVersionKey",
    "systemModstamp"
})
public class PackageInstallRequest
    extends SObject
{

    // JAXB binds these fields directly, and propOrder fixes their element order by Java field
    // name. The User objects and their Id strings are stored separately, and setting one never
    // updates the other.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // The dateTime schema type writes this as an xsd:dateTime value. XMLGregorianCalendar keeps
    // the timezone it was given, or none if none was set.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // This holds a single wrapper object, not a list. Null here differs from a wrapper with no
    // errors.
    @XmlElement(name = "Errors", nillable = true)
    protected SubscriberPackageInstallErrors errors;
    // IsDeleted is a tri-state Boolean. Null marshals as a nil element, not as false.
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // The enum fields here are written as their XML string values because of @XmlSchemaType(name =
    // "string").
    @XmlElement(name = "NameConflictResolution", nillable = true)
    @XmlSchemaType(name = "string")
    protected PackageNameConflictResolution nameConflictResolution;
    @XmlElement(name = "PackageInstallSource", nillable = true)
    @XmlSchemaType(name = "string")
    protected PackageInstallSource packageInstallSource;
    // This is handled like every other field. A null value still produces an element, marked nil,
    // rather than leaving it out.
    @XmlElement(name = "Password", nillable = true)
    protected String password;
    @XmlElement(name = "ProfileMappings", nillable = true)
    protected SubscriberPackageProfileMappings profileMappings;
    @XmlElement(name = "SecurityType", nillable = true)
    @XmlSchemaType(name = "string")
    protected PackageInstallSecurityType securityType;
    // Status is an enum, so it can be null when the element was absent or nil.
    @XmlElement(name = "Status", nillable = true)
    @XmlSchemaType(name = "string")
    protected PackageInstallRequestStatus status;
    @XmlElement(name = "SubscriberPackageVersionKey", nillable = true)
    protected String subscriberPackageVersionKey;
    // systemModstamp is a third dateTime field, independent of createdDate and lastModifiedDate.
    // Nothing here keeps the three in order.
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;

    /**
     * Gets the value of the createdBy property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getCreatedBy() {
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
        // This returns the stored calendar itself. XMLGregorianCalendar is mutable, so changing
        // the result changes this request.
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
        // The calendar is kept by reference. Later changes by the caller show through here.
        this.createdDate = value;
    }

    /**
     * Gets the value of the errors property.
     * 
     * @return
     *     possible object is
     *     {@link SubscriberPackageInstallErrors }
     *     
     */
    public SubscriberPackageInstallErrors getErrors() {
        return errors;
    }

    /**
     * Sets the value of the errors property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubscriberPackageInstallErrors }
     *     
     */
    public void setErrors(SubscriberPackageInstallErrors value) {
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
        // This may return null, and unboxing it throws NullPointerException.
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
     * Gets the value of the nameConflictResolution property.
     * 
     * @return
     *     possible object is
     *     {@link PackageNameConflictResolution }
     *     
     */
    public PackageNameConflictResolution getNameConflictResolution() {
        return nameConflictResolution;
    }

    /**
     * Sets the value of the nameConflictResolution property.
     * 
     * @param value
     *     allowed object is
     *     {@link PackageNameConflictResolution }
     *     
     */
    public void setNameConflictResolution(PackageNameConflictResolution value) {
        this.nameConflictResolution = value;
    }

    /**
     * Gets the value of the packageInstallSource property.
     * 
     * @return
     *     possible object is
     *     {@link PackageInstallSource }
     *     
     */
    public PackageInstallSource getPackageInstallSource() {
        return packageInstallSource;
    }

    /**
     * Sets the value of the packageInstallSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link PackageInstallSource }
     *     
     */
    public void setPackageInstallSource(PackageInstallSource value) {
        this.packageInstallSource = value;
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
        // This returns the stored String as is, which may be null.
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
     * Gets the value of the profileMappings property.
     * 
     * @return
     *     possible object is
     *     {@link SubscriberPackageProfileMappings }
     *     
     */
    public SubscriberPackageProfileMappings getProfileMappings() {
        return profileMappings;
    }

    /**
     * Sets the value of the profileMappings property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubscriberPackageProfileMappings }
     *     
     */
    public void setProfileMappings(SubscriberPackageProfileMappings value) {
        this.profileMappings = value;
    }

    /**
     * Gets the value of the securityType property.
     * 
     * @return
     *     possible object is
     *     {@link PackageInstallSecurityType }
     *     
     */
    public PackageInstallSecurityType getSecurityType() {
        return securityType;
    }

    /**
     * Sets the value of the securityType property.
     * 
     * @param value
     *     allowed object is
     *     {@link PackageInstallSecurityType }
     *     
     */
    public void setSecurityType(PackageInstallSecurityType value) {
        this.securityType = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link PackageInstallRequestStatus }
     *     
     */
    public PackageInstallRequestStatus getStatus() {
        // This may return null. A switch on the result needs a null check first.
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link PackageInstallRequestStatus }
     *     
     */
    public void setStatus(PackageInstallRequestStatus value) {
        // The status is stored as passed, and null clears it.
        this.status = value;
    }

    /**
     * Gets the value of the subscriberPackageVersionKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubscriberPackageVersionKey() {
        return subscriberPackageVersionKey;
    }

    /**
     * Sets the value of the subscriberPackageVersionKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubscriberPackageVersionKey(String value) {
        this.subscriberPackageVersionKey = value;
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
        // The calendar is stored by reference with no copy.
        this.systemModstamp = value;
    }

}
