package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.CleanRuleStatus;
import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for CleanRule complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CleanRule", propOrder = {
    "cleanDataService",
    "cleanDataServiceId",
    "createdBy",
    "createdById",
    "createdDate",
    "description",
    "developerName",
    "fieldMappingClients",
    "isBulkEnabled",
    "isDeleted",
    "isSilentSaveEnabled",
    "language",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "masterLabel",
    "matchRule",
    "moduleNamespace",
    "shouldBypassTriggers",
    "shouldBypassWorkflow",
    "sobjectType",
    "sourceSobjectType",
    "status",
    "systemModstamp"
})
public class CleanRule
    extends SObject
{

    // JAXB binds these fields directly and ignores the accessors. Renaming a field also means
    // updating its propOrder entry, which sets the element order. Since every element is nillable,
    // a null field is written as xsi:nil.
    @XmlElement(name = "CleanDataService", nillable = true)
    protected CleanDataService cleanDataService;
    // Independent of cleanDataService. Setting one never updates the other, so callers keep them
    // consistent.
    @XmlElement(name = "CleanDataServiceId", nillable = true)
    protected String cleanDataServiceId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written as xs:dateTime. A timezone appears in the output only if the calendar carries one.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    // Holds a QueryResult rather than a list, so the related records arrive wrapped in a query
    // result. The field is null when the element is absent.
    @XmlElement(name = "FieldMappingClients", nillable = true)
    protected QueryResult fieldMappingClients;
    // A Boolean wrapper, so there are three states: true, false and null. Null means the element
    // was absent or nil, not false.
    @XmlElement(name = "IsBulkEnabled", nillable = true)
    protected Boolean isBulkEnabled;
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    // Same three-state rule as isBulkEnabled. Callers must handle null before unboxing.
    @XmlElement(name = "IsSilentSaveEnabled", nillable = true)
    protected Boolean isSilentSaveEnabled;
    @XmlElement(name = "Language", nillable = true)
    protected String language;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    @XmlElement(name = "MatchRule", nillable = true)
    protected String matchRule;
    @XmlElement(name = "ModuleNamespace", nillable = true)
    protected String moduleNamespace;
    // Null here is neither true nor false. Code that treats it as one of them decides that itself.
    @XmlElement(name = "ShouldBypassTriggers", nillable = true)
    protected Boolean shouldBypassTriggers;
    // Three-state like shouldBypassTriggers. The two bypass flags are separate fields and are set
    // independently.
    @XmlElement(name = "ShouldBypassWorkflow", nillable = true)
    protected Boolean shouldBypassWorkflow;
    @XmlElement(name = "SobjectType", nillable = true)
    protected String sobjectType;
    @XmlElement(name = "SourceSobjectType", nillable = true)
    protected String sourceSobjectType;
    // The CleanRuleStatus value is marshalled as an xs:string, as the schema type states, not as a
    // nested element.
    @XmlElement(name = "Status", nillable = true)
    @XmlSchemaType(name = "string")
    protected CleanRuleStatus status;
    // Written as xs:dateTime, like the other timestamps.
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;

    /**
     * Gets the value of the cleanDataService property.
     *
     * @return
     *     possible object is
     *     {@link CleanDataService }
     *
     */
    public CleanDataService getCleanDataService() {
        // Returns the stored CleanDataService reference, or null if the element was absent or nil.
        return cleanDataService;
    }

    /**
     * Sets the value of the cleanDataService property.
     *
     * @param value
     *     allowed object is
     *     {@link CleanDataService }
     *
     */
    public void setCleanDataService(CleanDataService value) {
        this.cleanDataService = value;
    }

    /**
     * Gets the value of the cleanDataServiceId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCleanDataServiceId() {
        return cleanDataServiceId;
    }

    /**
     * Sets the value of the cleanDataServiceId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCleanDataServiceId(String value) {
        this.cleanDataServiceId = value;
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
     * Gets the value of the developerName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDeveloperName() {
        return developerName;
    }

    /**
     * Sets the value of the developerName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDeveloperName(String value) {
        this.developerName = value;
    }

    /**
     * Gets the value of the fieldMappingClients property.
     *
     * @return
     *     possible object is
     *     {@link QueryResult }
     *
     */
    public QueryResult getFieldMappingClients() {
        // Returns the stored QueryResult unchanged, or null when no related records were sent.
        return fieldMappingClients;
    }

    /**
     * Sets the value of the fieldMappingClients property.
     *
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *
     */
    public void setFieldMappingClients(QueryResult value) {
        // Stores the reference as given, so later changes to that QueryResult show through this
        // object.
        this.fieldMappingClients = value;
    }

    /**
     * Gets the value of the isBulkEnabled property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsBulkEnabled() {
        // Named isIsBulkEnabled because Boolean getters take the "is" prefix and the property is
        // isBulkEnabled. It may return null.
        return isBulkEnabled;
    }

    /**
     * Sets the value of the isBulkEnabled property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsBulkEnabled(Boolean value) {
        this.isBulkEnabled = value;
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
     * Gets the value of the isSilentSaveEnabled property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsSilentSaveEnabled() {
        return isSilentSaveEnabled;
    }

    /**
     * Sets the value of the isSilentSaveEnabled property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsSilentSaveEnabled(Boolean value) {
        this.isSilentSaveEnabled = value;
    }

    /**
     * Gets the value of the language property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLanguage(String value) {
        this.language = value;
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
     * Gets the value of the masterLabel property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * Gets the value of the matchRule property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMatchRule() {
        return matchRule;
    }

    /**
     * Sets the value of the matchRule property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMatchRule(String value) {
        this.matchRule = value;
    }

    /**
     * Gets the value of the moduleNamespace property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getModuleNamespace() {
        return moduleNamespace;
    }

    /**
     * Sets the value of the moduleNamespace property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setModuleNamespace(String value) {
        this.moduleNamespace = value;
    }

    /**
     * Gets the value of the shouldBypassTriggers property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isShouldBypassTriggers() {
        // May return null. Unboxing the result without a check throws a NullPointerException.
        return shouldBypassTriggers;
    }

    /**
     * Sets the value of the shouldBypassTriggers property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setShouldBypassTriggers(Boolean value) {
        this.shouldBypassTriggers = value;
    }

    /**
     * Gets the value of the shouldBypassWorkflow property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isShouldBypassWorkflow() {
        // Same null rule as isShouldBypassTriggers.
        return shouldBypassWorkflow;
    }

    /**
     * Sets the value of the shouldBypassWorkflow property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setShouldBypassWorkflow(Boolean value) {
        this.shouldBypassWorkflow = value;
    }

    /**
     * Gets the value of the sobjectType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSobjectType() {
        return sobjectType;
    }

    /**
     * Sets the value of the sobjectType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSobjectType(String value) {
        this.sobjectType = value;
    }

    /**
     * Gets the value of the sourceSobjectType property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSourceSobjectType() {
        return sourceSobjectType;
    }

    /**
     * Sets the value of the sourceSobjectType property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSourceSobjectType(String value) {
        this.sourceSobjectType = value;
    }

    /**
     * Gets the value of the status property.
     *
     * @return
     *     possible object is
     *     {@link CleanRuleStatus }
     *
     */
    public CleanRuleStatus getStatus() {
        // Returns null when the Status element was absent or nil.
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value
     *     allowed object is
     *     {@link CleanRuleStatus }
     *
     */
    public void setStatus(CleanRuleStatus value) {
        // No check is made on the value. Null is written out as a nil Status element.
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

}
