/*
 * Holds one Flow record from the tooling API as a JAXB-bound data object. A marshaller writes its
 * fields as XML elements in the order fixed by propOrder, after the fieldsToNull, Id and any
 * elements inherited from SObject, and an unmarshaller fills the same fields directly. The getters
 * and setters only read and assign fields, with no checks and no copying. Related records appear
 * twice, as a nested object such as User or FlowDefinition and as a separate id string, and the
 * two are set independently of each other.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.FlowProcessType;
import com.sforce.soap.tooling.FlowVersionStatus;
import com.sforce.soap.tooling.ManageableState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * FIELD access makes JAXB bind the protected fields themselves rather than the accessors. Each
 * propOrder entry must therefore name a field, not its XML element name, and an entry that matches
 * no field stops the JAXB context from being built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Flow", propOrder = {
    "apiVersion",
    "createdBy",
    "createdById",
    "createdDate",
    "definition",
    "definitionId",
    "description",
    "environments",
    "fullName",
    "isOverridable",
    "isPaused",
    "isTemplate",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "manageableState",
    "masterLabel",
    "metadata",
    "overriddenFlow",
    "processType",
    "sourceTemplate",
    "status",
    "triggerOrder",
    "versionNumber"
})
public class Flow
    extends SObject
{

    // Every field is a wrapper type with nillable = true. A null value is therefore legal and is
    // written as an element marked xsi:nil instead of being left out. Reading a nil element back
    // leaves the field null.
    @XmlElement(name = "ApiVersion", nillable = true)
    protected Double apiVersion;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Bound to xs:dateTime. XMLGregorianCalendar keeps the parsed fields and timezone as they
    // appear in the XML instead of converting them to a Date.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    // Nested FlowDefinition, held apart from definitionId. Setting one does not change the other,
    // so a caller that wants both in the XML must set both.
    @XmlElement(name = "Definition", nillable = true)
    protected FlowDefinition definition;
    @XmlElement(name = "DefinitionId", nillable = true)
    protected String definitionId;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "Environments", nillable = true)
    protected String environments;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "IsOverridable", nillable = true)
    protected Boolean isOverridable;
    @XmlElement(name = "IsPaused", nillable = true)
    protected Boolean isPaused;
    @XmlElement(name = "IsTemplate", nillable = true)
    protected Boolean isTemplate;
    // Same pattern as createdBy and createdById: the User object and the id string are two
    // unrelated fields as far as this class is concerned.
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // Enum fields carry the string schema type, so a constant is written as its XML enum value. An
    // element whose text matches no constant unmarshals to null.
    @XmlElement(name = "ManageableState", nillable = true)
    @XmlSchemaType(name = "string")
    protected ManageableState manageableState;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    // Fully qualified because inside this file the simple name Flow already means the enclosing
    // class. This field holds the metadata-package type, which is a different class.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.Flow metadata;
    @XmlElement(name = "OverriddenFlow", nillable = true)
    protected String overriddenFlow;
    @XmlElement(name = "ProcessType", nillable = true)
    @XmlSchemaType(name = "string")
    protected FlowProcessType processType;
    @XmlElement(name = "SourceTemplate", nillable = true)
    protected String sourceTemplate;
    @XmlElement(name = "Status", nillable = true)
    @XmlSchemaType(name = "string")
    protected FlowVersionStatus status;
    // Integer rather than int, so an absent or nil element stays null instead of becoming 0. The
    // same holds for versionNumber.
    @XmlElement(name = "TriggerOrder", nillable = true)
    protected Integer triggerOrder;
    @XmlElement(name = "VersionNumber", nillable = true)
    protected Integer versionNumber;

    public Double getApiVersion() {
        return apiVersion;
    }

    // Assigns without validation. Any Double, including null, is accepted and marshalled exactly
    // as given.
    public void setApiVersion(Double value) {
        this.apiVersion = value;
    }

    // Returns the nested User only if it was set or unmarshalled. It is never looked up from
    // createdById.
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

    public FlowDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(FlowDefinition value) {
        this.definition = value;
    }

    public String getDefinitionId() {
        return definitionId;
    }

    public void setDefinitionId(String value) {
        this.definitionId = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getEnvironments() {
        return environments;
    }

    public void setEnvironments(String value) {
        this.environments = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    // The field is already named isOverridable, so the Boolean accessor gains a second is prefix.
    // It returns the wrapper, so callers must check for null before unboxing.
    public Boolean isIsOverridable() {
        return isOverridable;
    }

    public void setIsOverridable(Boolean value) {
        this.isOverridable = value;
    }

    public Boolean isIsPaused() {
        return isPaused;
    }

    public void setIsPaused(Boolean value) {
        this.isPaused = value;
    }

    public Boolean isIsTemplate() {
        return isTemplate;
    }

    public void setIsTemplate(Boolean value) {
        this.isTemplate = value;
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

    public ManageableState getManageableState() {
        return manageableState;
    }

    public void setManageableState(ManageableState value) {
        this.manageableState = value;
    }

    public String getMasterLabel() {
        return masterLabel;
    }

    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    // Returns the stored object itself, not a copy. Changes made through it show up in this record
    // and in any later marshal.
    public com.sforce.soap.tooling.metadata.Flow getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.Flow value) {
        this.metadata = value;
    }

    public String getOverriddenFlow() {
        return overriddenFlow;
    }

    public void setOverriddenFlow(String value) {
        this.overriddenFlow = value;
    }

    public FlowProcessType getProcessType() {
        return processType;
    }

    public void setProcessType(FlowProcessType value) {
        this.processType = value;
    }

    public String getSourceTemplate() {
        return sourceTemplate;
    }

    public void setSourceTemplate(String value) {
        this.sourceTemplate = value;
    }

    public FlowVersionStatus getStatus() {
        return status;
    }

    public void setStatus(FlowVersionStatus value) {
        this.status = value;
    }

    public Integer getTriggerOrder() {
        return triggerOrder;
    }

    public void setTriggerOrder(Integer value) {
        this.triggerOrder = value;
    }

    // Returns null when the element was absent or nil, not 0.
    public Integer getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(Integer value) {
        this.versionNumber = value;
    }

}
