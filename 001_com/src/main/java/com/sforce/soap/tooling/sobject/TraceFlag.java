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
 * <p>Java class for TraceFlag complex type.
 * 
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
    "requestedBy",
    "requestedById",
    "startDate",
    "system",
    "systemModstamp",
    "tracedEntity",
    "tracedEntityId",
    "validation",
    "visualforce",
    "workflow"
})
public class TraceFlag
    extends SObject
{

    // Fields are bound directly by JAXB and marshalled in propOrder sequence, which lists these
    // Java names, so renaming or adding a field needs a matching propOrder change. The schema type
    // string means each log level is written as its text value.
    @XmlElement(name = "ApexCode", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel apexCode;
    // Each ApexLogLevel field is set independently. Nothing in this class derives one category's
    // level from another or from debugLevel.
    @XmlElement(name = "ApexProfiling", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel apexProfiling;
    @XmlElement(name = "Callout", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel callout;
    // The user object and its Id are separate fields, and setting one leaves the other unchanged.
    // A caller writing both must keep them in step. The same holds for lastModifiedBy, requestedBy
    // and debugLevel.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Dates are XMLGregorianCalendar values written in xs:dateTime lexical form. A zone offset
    // appears in the text only when the value has its timezone field set.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "Database", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel database;
    @XmlElement(name = "DebugLevel", nillable = true)
    protected DebugLevel debugLevel;
    @XmlElement(name = "DebugLevelId", nillable = true)
    protected String debugLevelId;
    // startDate and expirationDate are independent fields, and nothing here checks that the
    // expiration comes after the start.
    @XmlElement(name = "ExpirationDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar expirationDate;
    // A nullable Boolean, where null means unset or nil, not false.
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // logType uses TraceFlagType, not ApexLogLevel, and is also written as its string value.
    @XmlElement(name = "LogType", nillable = true)
    @XmlSchemaType(name = "string")
    protected TraceFlagType logType;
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
    // systemModstamp is a separate timestamp from lastModifiedDate, and setting one does not
    // update the other.
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;
    // Declared as the base SObject, so it can hold any subclass. Unmarshalling yields whichever
    // subtype the XML and the JAXB context resolve to. tracedEntityId is kept separately.
    @XmlElement(name = "TracedEntity", nillable = true)
    protected SObject tracedEntity;
    @XmlElement(name = "TracedEntityId", nillable = true)
    protected String tracedEntityId;
    @XmlElement(name = "Validation", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel validation;
    @XmlElement(name = "Visualforce", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel visualforce;
    @XmlElement(name = "Workflow", nillable = true)
    @XmlSchemaType(name = "string")
    protected ApexLogLevel workflow;

    /**
     * Gets the value of the apexCode property.
     * 
     * @return
     *     possible object is
     *     {@link ApexLogLevel }
     *     
     */
    public ApexLogLevel getApexCode() {
        // Returns null both when the element was absent and when it was nil, and after reading the
        // two cases cannot be told apart.
        return apexCode;
    }

    /**
     * Sets the value of the apexCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexLogLevel }
     *     
     */
    public void setApexCode(ApexLogLevel value) {
        // Null is accepted and marshalled as an xsi:nil element rather than left out, because the
        // field is nillable.
        this.apexCode = value;
    }

    /**
     * Gets the value of the apexProfiling property.
     * 
     * @return
     *     possible object is
     *     {@link ApexLogLevel }
     *     
     */
    public ApexLogLevel getApexProfiling() {
        return apexProfiling;
    }

    /**
     * Sets the value of the apexProfiling property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexLogLevel }
     *     
     */
    public void setApexProfiling(ApexLogLevel value) {
        this.apexProfiling = value;
    }

    /**
     * Gets the value of the callout property.
     * 
     * @return
     *     possible object is
     *     {@link ApexLogLevel }
     *     
     */
    public ApexLogLevel getCallout() {
        return callout;
    }

    /**
     * Sets the value of the callout property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexLogLevel }
     *     
     */
    public void setCallout(ApexLogLevel value) {
        this.callout = value;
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
        // The calendar object is mutable and returned as stored, so changing it through this
        // reference changes this record.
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
        // Stores the given calendar reference without copying it, so later changes to the caller's
        // object show up here.
        this.createdDate = value;
    }

    /**
     * Gets the value of the database property.
     * 
     * @return
     *     possible object is
     *     {@link ApexLogLevel }
     *     
     */
    public ApexLogLevel getDatabase() {
        return database;
    }

    /**
     * Sets the value of the database property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexLogLevel }
     *     
     */
    public void setDatabase(ApexLogLevel value) {
        this.database = value;
    }

    /**
     * Gets the value of the debugLevel property.
     * 
     * @return
     *     possible object is
     *     {@link DebugLevel }
     *     
     */
    public DebugLevel getDebugLevel() {
        return debugLevel;
    }

    /**
     * Sets the value of the debugLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link DebugLevel }
     *     
     */
    public void setDebugLevel(DebugLevel value) {
        // Leaves debugLevelId unchanged, because this class does not link the object and the Id
        // string.
        this.debugLevel = value;
    }

    /**
     * Gets the value of the debugLevelId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDebugLevelId() {
        return debugLevelId;
    }

    /**
     * Sets the value of the debugLevelId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDebugLevelId(String value) {
        this.debugLevelId = value;
    }

    /**
     * Gets the value of the expirationDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getExpirationDate() {
        // Null when unset, so callers comparing dates must handle that before calling compare.
        return expirationDate;
    }

    /**
     * Sets the value of the expirationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setExpirationDate(XMLGregorianCalendar value) {
        this.expirationDate = value;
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
        // May return null, and unboxing the result directly into a boolean throws
        // NullPointerException.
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
     * Gets the value of the logType property.
     * 
     * @return
     *     possible object is
     *     {@link TraceFlagType }
     *     
     */
    public TraceFlagType getLogType() {
        return logType;
    }

    /**
     * Sets the value of the logType property.
     * 
     * @param value
     *     allowed object is
     *     {@link TraceFlagType }
     *     
     */
    public void setLogType(TraceFlagType value) {
        // Any TraceFlagType or null is stored, and null is written as nil.
        this.logType = value;
    }

    /**
     * Gets the value of the requestedBy property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getRequestedBy() {
        // Returns the stored User object itself, so edits through it change this record.
        return requestedBy;
    }

    /**
     * Sets the value of the requestedBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setRequestedBy(User value) {
        this.requestedBy = value;
    }

    /**
     * Gets the value of the requestedById property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRequestedById() {
        return requestedById;
    }

    /**
     * Sets the value of the requestedById property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRequestedById(String value) {
        // Set independently of requestedBy, and null is written as nil.
        this.requestedById = value;
    }

    /**
     * Gets the value of the startDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setStartDate(XMLGregorianCalendar value) {
        this.startDate = value;
    }

    /**
     * Gets the value of the system property.
     * 
     * @return
     *     possible object is
     *     {@link ApexLogLevel }
     *     
     */
    public ApexLogLevel getSystem() {
        // With field access, this getter's name has no effect on binding; the element name comes
        // from the annotation.
        return system;
    }

    /**
     * Sets the value of the system property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexLogLevel }
     *     
     */
    public void setSystem(ApexLogLevel value) {
        this.system = value;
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
        // Stores the value as given, and no check ties it to lastModifiedDate or createdDate.
        this.systemModstamp = value;
    }

    /**
     * Gets the value of the tracedEntity property.
     * 
     * @return
     *     possible object is
     *     {@link SObject }
     *     
     */
    public SObject getTracedEntity() {
        // Any SObject subclass may be stored, so callers needing a specific type must check with
        // instanceof before casting.
        return tracedEntity;
    }

    /**
     * Sets the value of the tracedEntity property.
     * 
     * @param value
     *     allowed object is
     *     {@link SObject }
     *     
     */
    public void setTracedEntity(SObject value) {
        // Does not change tracedEntityId; the two are stored independently.
        this.tracedEntity = value;
    }

    /**
     * Gets the value of the tracedEntityId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTracedEntityId() {
        return tracedEntityId;
    }

    /**
     * Sets the value of the tracedEntityId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTracedEntityId(String value) {
        this.tracedEntityId = value;
    }

    /**
     * Gets the value of the validation property.
     * 
     * @return
     *     possible object is
     *     {@link ApexLogLevel }
     *     
     */
    public ApexLogLevel getValidation() {
        return validation;
    }

    /**
     * Sets the value of the validation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexLogLevel }
     *     
     */
    public void setValidation(ApexLogLevel value) {
        this.validation = value;
    }

    /**
     * Gets the value of the visualforce property.
     * 
     * @return
     *     possible object is
     *     {@link ApexLogLevel }
     *     
     */
    public ApexLogLevel getVisualforce() {
        return visualforce;
    }

    /**
     * Sets the value of the visualforce property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexLogLevel }
     *     
     */
    public void setVisualforce(ApexLogLevel value) {
        this.visualforce = value;
    }

    /**
     * Gets the value of the workflow property.
     * 
     * @return
     *     possible object is
     *     {@link ApexLogLevel }
     *     
     */
    public ApexLogLevel getWorkflow() {
        return workflow;
    }

    /**
     * Sets the value of the workflow property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexLogLevel }
     *     
     */
    public void setWorkflow(ApexLogLevel value) {
        this.workflow = value;
    }

}
