/*
 * Holds one ContainerAsyncRequest record as a JAXB-bound data object. Every value lives in a
 * protected field that JAXB reads and writes directly, and the public getters and setters give
 * Java callers plain access to the same fields. Beyond what SObject contributes, the class keeps
 * request-specific fields: member query results, audit users and timestamps, container links, an
 * operation and a state. No method validates, copies or derives anything, so a value set here is
 * exactly what gets marshalled, and a value absent from incoming XML stays null.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ContainerAsyncOperation;
import com.sforce.soap.tooling.ContainerAsyncRequestState;
import com.sforce.soap.tooling.DeployDetails;
import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Field access means JAXB binds the fields themselves and ignores the accessor methods, so logic
 * added to a getter or setter has no effect on marshalling. propOrder fixes the order of child
 * elements in the XML sequence and lists Java field names, not element names. Every bound field
 * must appear in it, so adding, removing or renaming a field without editing this list makes JAXB
 * reject the class when its context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContainerAsyncRequest", propOrder = {"apexClassMembers", "apexComponentMembers", "apexPageMembers", "apexTriggerMembers", "auraDefinitionChanges", "createdBy", "createdById", "createdDate", "customFieldMembers", "deployDetails", "errorMsg", "isCheckOnly", "isDeleted", "isRunTests", "lastModifiedBy", "lastModifiedById", "lastModifiedDate", "loggingInformation", "metadataContainer", "metadataContainerId", "metadataContainerMember", "metadataContainerMemberId", "operation", "startRevisionNum", "state", "systemModstamp", "validationRuleMembers", "workflowAlertMembers", "workflowApexMembers", "workflowFieldUpdateMembers", "workflowOutboundMessageMembers", "workflowRuleMembers", "workflowTaskMembers"})
public class ContainerAsyncRequest
    extends SObject
{

    // Each QueryResult field maps to one capitalized XML element. Because the element is nillable,
    // a null value is written as an element marked nil rather than left out, and the same holds
    // for every field below.
    @XmlElement(name = "ApexClassMembers", nillable = true)
    protected QueryResult apexClassMembers;
    @XmlElement(name = "ApexComponentMembers", nillable = true)
    protected QueryResult apexComponentMembers;
    @XmlElement(name = "ApexPageMembers", nillable = true)
    protected QueryResult apexPageMembers;
    @XmlElement(name = "ApexTriggerMembers", nillable = true)
    protected QueryResult apexTriggerMembers;
    @XmlElement(name = "AuraDefinitionChanges", nillable = true)
    protected QueryResult auraDefinitionChanges;
    // The User object and the id string next to it are independent fields. Setting one never
    // updates the other, so callers that need both to agree must set both.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // The dateTime schema type makes JAXB write this calendar in xsd:dateTime lexical form. The
    // same annotation appears on the other XMLGregorianCalendar fields.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "CustomFieldMembers", nillable = true)
    protected QueryResult customFieldMembers;
    // This is a single DeployDetails object rather than a QueryResult. It is null until set or
    // unmarshalled, so callers must test it before reading it.
    @XmlElement(name = "DeployDetails", nillable = true)
    protected DeployDetails deployDetails;
    @XmlElement(name = "ErrorMsg", nillable = true)
    protected String errorMsg;
    // Boolean wrappers rather than primitives let a missing or nil element stay null, which keeps
    // unset apart from false.
    @XmlElement(name = "IsCheckOnly", nillable = true)
    protected Boolean isCheckOnly;
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "IsRunTests", nillable = true)
    protected Boolean isRunTests;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    @XmlElement(name = "LoggingInformation", nillable = true)
    protected String loggingInformation;
    @XmlElement(name = "MetadataContainer", nillable = true)
    protected MetadataContainer metadataContainer;
    @XmlElement(name = "MetadataContainerId", nillable = true)
    protected String metadataContainerId;
    // Typed as the base SObject, so it can hold an instance of any subclass. Callers reading it
    // must check the runtime type before casting.
    @XmlElement(name = "MetadataContainerMember", nillable = true)
    protected SObject metadataContainerMember;
    @XmlElement(name = "MetadataContainerMemberId", nillable = true)
    protected String metadataContainerMemberId;
    // Enum fields carry a string schema type, so JAXB writes the enum's XML value as element text.
    @XmlElement(name = "Operation", nillable = true)
    @XmlSchemaType(name = "string")
    protected ContainerAsyncOperation operation;
    // Integer wrapper, so the value is null when the element was absent or nil. Unboxing it into
    // an int in that case throws NullPointerException.
    @XmlElement(name = "StartRevisionNum", nillable = true)
    protected Integer startRevisionNum;
    // Holds the state last set or unmarshalled; this class never changes it on its own.
    @XmlElement(name = "State", nillable = true)
    @XmlSchemaType(name = "string")
    protected ContainerAsyncRequestState state;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;
    @XmlElement(name = "ValidationRuleMembers", nillable = true)
    protected QueryResult validationRuleMembers;
    @XmlElement(name = "WorkflowAlertMembers", nillable = true)
    protected QueryResult workflowAlertMembers;
    @XmlElement(name = "WorkflowApexMembers", nillable = true)
    protected QueryResult workflowApexMembers;
    @XmlElement(name = "WorkflowFieldUpdateMembers", nillable = true)
    protected QueryResult workflowFieldUpdateMembers;
    @XmlElement(name = "WorkflowOutboundMessageMembers", nillable = true)
    protected QueryResult workflowOutboundMessageMembers;
    @XmlElement(name = "WorkflowRuleMembers", nillable = true)
    protected QueryResult workflowRuleMembers;
    @XmlElement(name = "WorkflowTaskMembers", nillable = true)
    protected QueryResult workflowTaskMembers;

    // Returns the stored reference itself, not a copy, so changes made through the returned object
    // are seen by this one.
    public QueryResult getApexClassMembers() {
        return apexClassMembers;
    }

    // Stores the given reference as is, null included, with no check. The other setters below
    // behave the same way.
    public void setApexClassMembers(QueryResult value) {
        this.apexClassMembers = value;
    }

    public QueryResult getApexComponentMembers() {
        return apexComponentMembers;
    }

    public void setApexComponentMembers(QueryResult value) {
        this.apexComponentMembers = value;
    }

    public QueryResult getApexPageMembers() {
        return apexPageMembers;
    }

    public void setApexPageMembers(QueryResult value) {
        this.apexPageMembers = value;
    }

    public QueryResult getApexTriggerMembers() {
        return apexTriggerMembers;
    }

    public void setApexTriggerMembers(QueryResult value) {
        this.apexTriggerMembers = value;
    }

    public QueryResult getAuraDefinitionChanges() {
        return auraDefinitionChanges;
    }

    public void setAuraDefinitionChanges(QueryResult value) {
        this.auraDefinitionChanges = value;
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

    // Returns the same mutable XMLGregorianCalendar the field holds, so calling its setters alters
    // this object's date too.
    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    public QueryResult getCustomFieldMembers() {
        return customFieldMembers;
    }

    public void setCustomFieldMembers(QueryResult value) {
        this.customFieldMembers = value;
    }

    public DeployDetails getDeployDetails() {
        return deployDetails;
    }

    public void setDeployDetails(DeployDetails value) {
        this.deployDetails = value;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String value) {
        this.errorMsg = value;
    }

    // Returns the wrapper directly and may return null. Using the result in a condition or
    // assigning it to a boolean unboxes it, which throws NullPointerException when the value is
    // unset.
    public Boolean isIsCheckOnly() {
        return isCheckOnly;
    }

    public void setIsCheckOnly(Boolean value) {
        this.isCheckOnly = value;
    }

    public Boolean isIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean value) {
        this.isDeleted = value;
    }

    public Boolean isIsRunTests() {
        return isRunTests;
    }

    public void setIsRunTests(Boolean value) {
        this.isRunTests = value;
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

    public String getLoggingInformation() {
        return loggingInformation;
    }

    public void setLoggingInformation(String value) {
        this.loggingInformation = value;
    }

    public MetadataContainer getMetadataContainer() {
        return metadataContainer;
    }

    public void setMetadataContainer(MetadataContainer value) {
        this.metadataContainer = value;
    }

    public String getMetadataContainerId() {
        return metadataContainerId;
    }

    public void setMetadataContainerId(String value) {
        this.metadataContainerId = value;
    }

    // Returns the member as its declared base type; the caller gets whatever subclass instance was
    // set or unmarshalled.
    public SObject getMetadataContainerMember() {
        return metadataContainerMember;
    }

    public void setMetadataContainerMember(SObject value) {
        this.metadataContainerMember = value;
    }

    public String getMetadataContainerMemberId() {
        return metadataContainerMemberId;
    }

    public void setMetadataContainerMemberId(String value) {
        this.metadataContainerMemberId = value;
    }

    public ContainerAsyncOperation getOperation() {
        return operation;
    }

    public void setOperation(ContainerAsyncOperation value) {
        this.operation = value;
    }

    public Integer getStartRevisionNum() {
        return startRevisionNum;
    }

    public void setStartRevisionNum(Integer value) {
        this.startRevisionNum = value;
    }

    public ContainerAsyncRequestState getState() {
        return state;
    }

    public void setState(ContainerAsyncRequestState value) {
        this.state = value;
    }

    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

    public QueryResult getValidationRuleMembers() {
        return validationRuleMembers;
    }

    public void setValidationRuleMembers(QueryResult value) {
        this.validationRuleMembers = value;
    }

    public QueryResult getWorkflowAlertMembers() {
        return workflowAlertMembers;
    }

    public void setWorkflowAlertMembers(QueryResult value) {
        this.workflowAlertMembers = value;
    }

    public QueryResult getWorkflowApexMembers() {
        return workflowApexMembers;
    }

    public void setWorkflowApexMembers(QueryResult value) {
        this.workflowApexMembers = value;
    }

    public QueryResult getWorkflowFieldUpdateMembers() {
        return workflowFieldUpdateMembers;
    }

    public void setWorkflowFieldUpdateMembers(QueryResult value) {
        this.workflowFieldUpdateMembers = value;
    }

    public QueryResult getWorkflowOutboundMessageMembers() {
        return workflowOutboundMessageMembers;
    }

    public void setWorkflowOutboundMessageMembers(QueryResult value) {
        this.workflowOutboundMessageMembers = value;
    }

    public QueryResult getWorkflowRuleMembers() {
        return workflowRuleMembers;
    }

    public void setWorkflowRuleMembers(QueryResult value) {
        this.workflowRuleMembers = value;
    }

    public QueryResult getWorkflowTaskMembers() {
        return workflowTaskMembers;
    }

    // Like the other setters, this replaces the reference wholesale and does not merge records
    // into an existing QueryResult.
    public void setWorkflowTaskMembers(QueryResult value) {
        this.workflowTaskMembers = value;
    }

}
