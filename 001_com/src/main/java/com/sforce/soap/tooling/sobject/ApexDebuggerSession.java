package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ApexDebuggerKilledBy;
import com.sforce.soap.tooling.ApexDebuggerLicenseType;
import com.sforce.soap.tooling.ApexDebuggerStatus;
import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Binding is by field, so JAXB reads and writes the fields directly and ignores the accessor
 * methods; the isIs... getter names below have no effect on the XML. Every mapped field must be
 * listed in propOrder under its Java field name, or creating the JAXB context fails. The list also
 * fixes the order in which elements are written, so it has to follow the schema sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexDebuggerSession", propOrder = {
    "breakpoints",
    "createdBy",
    "createdById",
    "createdDate",
    "currencyIsoCode",
    "entryPointFilter",
    "events",
    "hostAndPort",
    "isAsyncIgnored",
    "isDeleted",
    "isInternal",
    "isLocked",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "license",
    "licenseOrg",
    "licenseType",
    "mayEdit",
    "name",
    "requestTypeFilter",
    "requests",
    "status",
    "statusBy",
    "statusMessage",
    "statusUsername",
    "systemModstamp",
    "userIdFilter"
})
public class ApexDebuggerSession
    extends SObject
{

    // Every element in this class is nillable, so a null field is written as an element marked
    // xsi:nil rather than being left out. Nothing in this class rejects null on set, and no field
    // has a default.
    @XmlElement(name = "Breakpoints", nillable = true)
    protected QueryResult breakpoints;
    // createdBy and createdById are stored separately. Setting one never updates the other, so a
    // caller changing the creator must keep both in step itself.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written in xs:dateTime lexical form. If the calendar has no timezone set, none is written.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "CurrencyIsoCode", nillable = true)
    protected String currencyIsoCode;
    @XmlElement(name = "EntryPointFilter", nillable = true)
    protected String entryPointFilter;
    @XmlElement(name = "Events", nillable = true)
    protected QueryResult events;
    // Plain string. Nothing here parses it or checks its format.
    @XmlElement(name = "HostAndPort", nillable = true)
    protected String hostAndPort;
    // Boolean wrapper rather than boolean, so a nil or absent element stays null instead of being
    // read as false.
    @XmlElement(name = "IsAsyncIgnored", nillable = true)
    protected Boolean isAsyncIgnored;
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "IsInternal", nillable = true)
    protected Boolean isInternal;
    @XmlElement(name = "IsLocked", nillable = true)
    protected Boolean isLocked;
    // lastModifiedBy and lastModifiedById are independent fields, like the created pair above.
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    @XmlElement(name = "License", nillable = true)
    protected String license;
    @XmlElement(name = "LicenseOrg", nillable = true)
    protected String licenseOrg;
    @XmlElement(name = "LicenseType", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexDebuggerLicenseType licenseType;
    @XmlElement(name = "MayEdit", nillable = true)
    protected Boolean mayEdit;
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    @XmlElement(name = "RequestTypeFilter", nillable = true)
    protected String requestTypeFilter;
    @XmlElement(name = "Requests", nillable = true)
    protected QueryResult requests;
    // status, statusBy, statusMessage and statusUsername are independent fields. Setting status
    // leaves the other three unchanged.
    @XmlElement(name = "Status", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexDebuggerStatus status;
    @XmlElement(name = "StatusBy", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexDebuggerKilledBy statusBy;
    @XmlElement(name = "StatusMessage", nillable = true)
    protected String statusMessage;
    @XmlElement(name = "StatusUsername", nillable = true)
    protected String statusUsername;
    // Kept apart from lastModifiedDate. No setter copies one into the other.
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;
    @XmlElement(name = "UserIdFilter", nillable = true)
    protected String userIdFilter;

    /**
     * Gets the value of the breakpoints property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getBreakpoints() {
        // Returns the stored reference, not a copy, so changes made through it show up in this
        // object.
        return breakpoints;
    }

    /**
     * Sets the value of the breakpoints property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setBreakpoints(QueryResult value) {
        // Stores the caller's reference as is. Later changes the caller makes to that QueryResult
        // are seen here and in any later marshalling.
        this.breakpoints = value;
    }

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
        // XMLGregorianCalendar is mutable and is returned without copying. Adjusting it in place
        // changes this record's createdDate.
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
        // The calendar is kept by reference. Reusing one instance across several records makes
        // them share the same date.
        this.createdDate = value;
    }

    /**
     * Gets the value of the currencyIsoCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCurrencyIsoCode() {
        return currencyIsoCode;
    }

    /**
     * Sets the value of the currencyIsoCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCurrencyIsoCode(String value) {
        this.currencyIsoCode = value;
    }

    /**
     * Gets the value of the entryPointFilter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEntryPointFilter() {
        return entryPointFilter;
    }

    /**
     * Sets the value of the entryPointFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEntryPointFilter(String value) {
        this.entryPointFilter = value;
    }

    /**
     * Gets the value of the events property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getEvents() {
        return events;
    }

    /**
     * Sets the value of the events property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setEvents(QueryResult value) {
        this.events = value;
    }

    /**
     * Gets the value of the hostAndPort property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostAndPort() {
        return hostAndPort;
    }

    /**
     * Sets the value of the hostAndPort property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostAndPort(String value) {
        this.hostAndPort = value;
    }

    /**
     * Gets the value of the isAsyncIgnored property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsAsyncIgnored() {
        // May return null when the element was absent or nil. Unboxing it straight into a boolean
        // would throw NullPointerException.
        return isAsyncIgnored;
    }

    /**
     * Sets the value of the isAsyncIgnored property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsAsyncIgnored(Boolean value) {
        this.isAsyncIgnored = value;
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
     * Gets the value of the isInternal property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsInternal() {
        return isInternal;
    }

    /**
     * Sets the value of the isInternal property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsInternal(Boolean value) {
        this.isInternal = value;
    }

    /**
     * Gets the value of the isLocked property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsLocked() {
        return isLocked;
    }

    /**
     * Sets the value of the isLocked property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsLocked(Boolean value) {
        this.isLocked = value;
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
     * Gets the value of the license property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLicense() {
        return license;
    }

    /**
     * Sets the value of the license property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLicense(String value) {
        this.license = value;
    }

    /**
     * Gets the value of the licenseOrg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLicenseOrg() {
        return licenseOrg;
    }

    /**
     * Sets the value of the licenseOrg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLicenseOrg(String value) {
        this.licenseOrg = value;
    }

    /**
     * Gets the value of the licenseType property.
     * 
     * @return
     *     possible object is
     *     {@link ApexDebuggerLicenseType }
     *     
     */
    public ApexDebuggerLicenseType getLicenseType() {
        return licenseType;
    }

    /**
     * Sets the value of the licenseType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexDebuggerLicenseType }
     *     
     */
    public void setLicenseType(ApexDebuggerLicenseType value) {
        this.licenseType = value;
    }

    /**
     * Gets the value of the mayEdit property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isMayEdit() {
        return mayEdit;
    }

    /**
     * Sets the value of the mayEdit property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMayEdit(Boolean value) {
        this.mayEdit = value;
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
     * Gets the value of the requestTypeFilter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRequestTypeFilter() {
        return requestTypeFilter;
    }

    /**
     * Sets the value of the requestTypeFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRequestTypeFilter(String value) {
        this.requestTypeFilter = value;
    }

    /**
     * Gets the value of the requests property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getRequests() {
        return requests;
    }

    /**
     * Sets the value of the requests property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setRequests(QueryResult value) {
        this.requests = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link ApexDebuggerStatus }
     *     
     */
    public ApexDebuggerStatus getStatus() {
        // Null when the element was absent or nil. No default status is supplied here.
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexDebuggerStatus }
     *     
     */
    public void setStatus(ApexDebuggerStatus value) {
        this.status = value;
    }

    /**
     * Gets the value of the statusBy property.
     * 
     * @return
     *     possible object is
     *     {@link ApexDebuggerKilledBy }
     *     
     */
    public ApexDebuggerKilledBy getStatusBy() {
        return statusBy;
    }

    /**
     * Sets the value of the statusBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexDebuggerKilledBy }
     *     
     */
    public void setStatusBy(ApexDebuggerKilledBy value) {
        this.statusBy = value;
    }

    /**
     * Gets the value of the statusMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Sets the value of the statusMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatusMessage(String value) {
        this.statusMessage = value;
    }

    /**
     * Gets the value of the statusUsername property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatusUsername() {
        return statusUsername;
    }

    /**
     * Sets the value of the statusUsername property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatusUsername(String value) {
        this.statusUsername = value;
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
     * Gets the value of the userIdFilter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserIdFilter() {
        return userIdFilter;
    }

    /**
     * Sets the value of the userIdFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserIdFilter(String value) {
        this.userIdFilter = value;
    }

}
