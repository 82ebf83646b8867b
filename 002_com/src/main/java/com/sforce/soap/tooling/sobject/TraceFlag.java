/*
 * Holds one TraceFlag record from the tooling API as a JAXB-bound data object that shares
 * SObject's base fields and ordering. Most fields are ApexLogLevel enums, one per category, next
 * to logType, a start and expiration pair of calendars, and references to a debug level, a
 * requesting user and a traced entity. Each reference is stored as both a nested object and an id
 * string, and setting one never updates the other. The accessors only read and assign fields, so
 * the class enforces no link between the dates or between the levels.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.TraceFlagType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder lists field names in alphabetical order, and that order is the XML element order on
 * output. A new field must be added here as well as declared, or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TraceFlag", propOrder = {
    "apexCode",
    "apexProfiling",
    "callout",
    "createdBy",
    "createdById",
    "createdDate",
    "database",
    "debugLevel",
    "debugLevelId",
    "expirationDate",
    "isDeleted",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "logType",
    "nba",
    "requestedBy",
    "requestedById",
    "startDate",
    "system",
    "systemModstamp",
    "tracedEntity",
    "tracedEntityId",
    "validation",
    "visualforce",
    "wave",
    "workflow"
})
public class TraceFlag
    extends SObject
{

    // Each category level is a nullable ApexLogLevel written by its enum value. Null marshals as a
    // nil element, and text matching no constant unmarshals to null.
    @XmlElement(name = "ApexCode", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel apexCode;
    @XmlElement(name = "ApexProfiling", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel apexProfiling;
    @XmlElement(name = "Callout", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel callout;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "Database", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel database;
    // Nested DebugLevel object, held apart from debugLevelId. The record only carries an id when
    // the caller sets that id explicitly.
    @XmlElement(name = "DebugLevel", nillable = true)
    protected DebugLevel debugLevel;
    @XmlElement(name = "DebugLevelId", nillable = true)
    protected String debugLevelId;
    // Bound to xs:dateTime like startDate. The class applies no check that this value falls after
    // startDate.
    @XmlElement(name = "ExpirationDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar expirationDate;
    // A Boolean wrapper, so a missing element stays null instead of becoming false.
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // Typed as TraceFlagType, not ApexLogLevel, so it accepts only that enum's constants.
    @XmlElement(name = "LogType", nillable = true)
    @XmlSchemaType(name = "string")
    protected TraceFlagType logType;
    // Bound to the Nba element, with the same nil and unknown-value handling as the other level
    // fields.
    @XmlElement(name = "Nba", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel nba;
    // Nested User object kept separately from requestedById. The two are set independently.
    @XmlElement(name = "RequestedBy", nillable = true)
    protected User requestedBy;
    @XmlElement(name = "RequestedById", nillable = true)
    protected String requestedById;
    @XmlElement(name = "StartDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar startDate;
    @XmlElement(name = "System", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel system;
    // A separate dateTime field from lastModifiedDate. Nothing here keeps the two in step.
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;
    // Declared as the base SObject, so it can hold any subclass registered through SObject's
    // @XmlSeeAlso. On input, JAXB picks the concrete class from the element's xsi:type.
    @XmlElement(name = "TracedEntity", nillable = true)
    protected SObject tracedEntity;
    // Plain id string, independent of the tracedEntity object above.
    @XmlElement(name = "TracedEntityId", nillable = true)
    protected String tracedEntityId;
    @XmlElement(name = "Validation", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel validation;
    @XmlElement(name = "Visualforce", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel visualforce;
    @XmlElement(name = "Wave", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel wave;
    @XmlElement(name = "Workflow", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel workflow;

    // Returns null when the category was absent or nil. Callers that need a level must handle that
    // case.
    public ApexLogLevel getApexCode() {
        return apexCode;
    }

    public void setApexCode(ApexLogLevel value) {
        this.apexCode = value;
    }

    public ApexLogLevel getApexProfiling() {
        return apexProfiling;
    }

    public void setApexProfiling(ApexLogLevel value) {
        this.apexProfiling = value;
    }

    public ApexLogLevel getCallout() {
        return callout;
    }

    public void setCallout(ApexLogLevel value) {
        this.callout = value;
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(User value) {
        this.createdBy = value;
    }

    public String getCreatedById() {
        return createdById;
    }

    public void setCreatedById(String value) {
        this.createdById = value;
    }

    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    public ApexLogLevel getDatabase() {
        return database;
    }

    public void setDatabase(ApexLogLevel value) {
        this.database = value;
    }

    public DebugLevel getDebugLevel() {
        return debugLevel;
    }

    public void setDebugLevel(DebugLevel value) {
        this.debugLevel = value;
    }

    public String getDebugLevelId() {
        return debugLevelId;
    }

    public void setDebugLevelId(String value) {
        this.debugLevelId = value;
    }

    public XMLGregorianCalendar getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(XMLGregorianCalendar value) {
        this.expirationDate = value;
    }

    // The field is already named isDeleted, which gives the doubled is prefix. The method returns
    // the wrapper, so unboxing a null value throws.
    public Boolean isIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean value) {
        this.isDeleted = value;
    }

    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    public String getLastModifiedById() {
        return lastModifiedById;
    }

    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    public TraceFlagType getLogType() {
        return logType;
    }

    public void setLogType(TraceFlagType value) {
        this.logType = value;
    }

    public ApexLogLevel getNba() {
        return nba;
    }

    public void setNba(ApexLogLevel value) {
        this.nba = value;
    }

    public User getRequestedBy() {
        return requestedBy;
    }

    public void setRequestedBy(User value) {
        this.requestedBy = value;
    }

    public String getRequestedById() {
        return requestedById;
    }

    public void setRequestedById(String value) {
        this.requestedById = value;
    }

    public XMLGregorianCalendar getStartDate() {
        return startDate;
    }

    public void setStartDate(XMLGregorianCalendar value) {
        this.startDate = value;
    }

    public ApexLogLevel getSystem() {
        return system;
    }

    public void setSystem(ApexLogLevel value) {
        this.system = value;
    }

    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

    // Returns the object as declared in the base type. Callers check or cast to the subclass they
    // expect.
    public SObject getTracedEntity() {
        return tracedEntity;
    }

    // Accepts any SObject subclass. For marshalling to write the right xsi:type, the class must be
    // one the JAXB context knows.
    public void setTracedEntity(SObject value) {
        this.tracedEntity = value;
    }

    public String getTracedEntityId() {
        return tracedEntityId;
    }

    public void setTracedEntityId(String value) {
        this.tracedEntityId = value;
    }

    public ApexLogLevel getValidation() {
        return validation;
    }

    public void setValidation(ApexLogLevel value) {
        this.validation = value;
    }

    public ApexLogLevel getVisualforce() {
        return visualforce;
    }

    public void setVisualforce(ApexLogLevel value) {
        this.visualforce = value;
    }

    public ApexLogLevel getWave() {
        return wave;
    }

    public void setWave(ApexLogLevel value) {
        this.wave = value;
    }

    public ApexLogLevel getWorkflow() {
        return workflow;
    }

    // Like every setter here, this stores the reference as given and does not touch any other
    // field.
    public void setWorkflow(ApexLogLevel value) {
        this.workflow = value;
    }

}
