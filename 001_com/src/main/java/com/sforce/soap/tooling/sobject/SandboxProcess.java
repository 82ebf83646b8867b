/*
 * Holds one sandbox process record as a JAXB-mapped data object. Each protected field is bound to
 * one child element of the SandboxProcess XML type, and each public getter or setter only returns
 * or assigns that field, with no checks or derived values. Because binding is by field, JAXB reads
 * and writes the fields directly while marshalling and unmarshalling, so the accessors take no
 * part in the XML form. Several related records are held twice, as a nested object and as a
 * separate String id, and nothing in the class keeps the two in step. There is no shared state
 * beyond the fields and no required order of calls.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.FfxCopyStrategy;
import com.sforce.soap.tooling.OrgCopyStrategy;
import com.sforce.soap.tooling.SandboxLicenseType;
import com.sforce.soap.tooling.SandboxRefreshAction;
import com.sforce.soap.tooling.ScheduledProcessStatus;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * FIELD access makes JAXB bind the annotated fields rather than the getter and setter pairs, so
 * renaming an accessor has no effect on the XML. The propOrder list fixes the order of child
 * elements, which follow those inherited from SObject, and it must name every mapped field by its
 * Java field name. A field added or renamed without updating this list stops the JAXB context from
 * building.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SandboxProcess", propOrder = { "activatedBy", "activatedById", "activatedDate",
        "apexClass", "apexClassId", "autoActivate", "copyArchivedActivities", "copyChatter",
        "copyProgress", "copyProgressInfo", "createdBy", "createdById", "createdDate",
        "description", "endDate", "ffxCopyStrategy", "historyDays", "isDeleted", "lastModifiedBy",
        "lastModifiedById", "lastModifiedDate", "licenseType", "onDemandRefresh", "priority",
        "queueName", "refreshAction", "sandboxInfo", "sandboxInfoId", "sandboxName",
        "sandboxOrgId", "sandboxOrganization", "serverName", "source", "sourceId", "startDate",
        "status", "statusEnum", "strategy", "supportComments", "suspendInfo", "systemModstamp",
        "template", "templateId" })
public class SandboxProcess extends com.sforce.soap.tooling.sobject.SObject {

    // With nillable set, a null value is written as an element carrying xsi:nil="true" instead of
    // being left out, and such an element reads back as null. The nested User here and the
    // activatedById string below are separate fields that can disagree.
    @XmlElement(name = "ActivatedBy", nillable = true)
    protected User activatedBy;
    @XmlElement(name = "ActivatedById", nillable = true)
    protected String activatedById;
    // The dateTime schema type maps this XMLGregorianCalendar to xsd:dateTime, so the time zone
    // and fractional seconds it holds are written as they stand.
    @XmlElement(name = "ActivatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar activatedDate;
    @XmlElement(name = "ApexClass", nillable = true)
    protected ApexClass apexClass;
    @XmlElement(name = "ApexClassId", nillable = true)
    protected String apexClassId;
    // A Boolean wrapper has three states, and null, meaning the element was absent or nil, must be
    // told apart from false.
    @XmlElement(name = "AutoActivate", nillable = true)
    protected Boolean autoActivate;
    @XmlElement(name = "CopyArchivedActivities", nillable = true)
    protected Boolean copyArchivedActivities;
    @XmlElement(name = "CopyChatter", nillable = true)
    protected Boolean copyChatter;
    // Stored as given, with no range check; any Integer, negative values and null included, is
    // accepted and marshalled.
    @XmlElement(name = "CopyProgress", nillable = true)
    protected Integer copyProgress;
    @XmlElement(name = "CopyProgressInfo", nillable = true)
    protected String copyProgressInfo;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "EndDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar endDate;
    // The string schema type makes JAXB write the enum constant as plain xsd:string text, using
    // the value mapping declared by the enum type itself.
    @XmlElement(name = "FfxCopyStrategy", nillable = true)
    @XmlSchemaType(name = "string")
    protected FfxCopyStrategy ffxCopyStrategy;
    @XmlElement(name = "HistoryDays", nillable = true)
    protected Integer historyDays;
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // Written as string text in the same way as ffxCopyStrategy above.
    @XmlElement(name = "LicenseType", nillable = true)
    @XmlSchemaType(name = "string")
    protected SandboxLicenseType licenseType;
    @XmlElement(name = "OnDemandRefresh", nillable = true)
    protected Boolean onDemandRefresh;
    @XmlElement(name = "Priority", nillable = true)
    protected Integer priority;
    @XmlElement(name = "QueueName", nillable = true)
    protected String queueName;
    @XmlElement(name = "RefreshAction", nillable = true)
    @XmlSchemaType(name = "string")
    protected SandboxRefreshAction refreshAction;
    @XmlElement(name = "SandboxInfo", nillable = true)
    protected SandboxInfo sandboxInfo;
    @XmlElement(name = "SandboxInfoId", nillable = true)
    protected String sandboxInfoId;
    @XmlElement(name = "SandboxName", nillable = true)
    protected String sandboxName;
    @XmlElement(name = "SandboxOrgId", nillable = true)
    protected String sandboxOrgId;
    @XmlElement(name = "SandboxOrganization", nillable = true)
    protected String sandboxOrganization;
    @XmlElement(name = "ServerName", nillable = true)
    protected String serverName;
    // Has the same SandboxInfo type as sandboxInfo but is a distinct element; the two fields are
    // independent, and sourceId is not derived from this object.
    @XmlElement(name = "Source", nillable = true)
    protected SandboxInfo source;
    @XmlElement(name = "SourceId", nillable = true)
    protected String sourceId;
    @XmlElement(name = "StartDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar startDate;
    // Plain text status, held apart from statusEnum below; setting one leaves the other unchanged,
    // so they can hold different values.
    @XmlElement(name = "Status", nillable = true)
    protected String status;
    @XmlElement(name = "StatusEnum", nillable = true)
    @XmlSchemaType(name = "string")
    protected ScheduledProcessStatus statusEnum;
    // The enum value is written as string text, as with the other enum-typed fields.
    @XmlElement(name = "Strategy", nillable = true)
    @XmlSchemaType(name = "string")
    protected OrgCopyStrategy strategy;
    @XmlElement(name = "SupportComments", nillable = true)
    protected String supportComments;
    @XmlElement(name = "SuspendInfo", nillable = true)
    protected String suspendInfo;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;
    // A nested PartitionLevelScheme whose child elements come from that type's own mapping;
    // templateId is a separate field that is not read from it.
    @XmlElement(name = "Template", nillable = true)
    protected PartitionLevelScheme template;
    @XmlElement(name = "TemplateId", nillable = true)
    protected String templateId;

    // Returns the stored reference itself, so callers share the User object with this record.
    public User getActivatedBy() {
        return this.activatedBy;
    }

    // Keeps the caller's object by reference without copying it, and does not update
    // activatedById.
    public void setActivatedBy(User aActivatedBy) {
        activatedBy = aActivatedBy;
    }

    public String getActivatedById() {
        return this.activatedById;
    }

    public void setActivatedById(String aActivatedById) {
        activatedById = aActivatedById;
    }

    // Returns the stored calendar itself; XMLGregorianCalendar is mutable, so changing the
    // returned value also changes this record.
    public XMLGregorianCalendar getActivatedDate() {
        return this.activatedDate;
    }

    // Stores the calendar by reference, so later changes the caller makes to it show up here and
    // in the marshalled output.
    public void setActivatedDate(XMLGregorianCalendar aActivatedDate) {
        activatedDate = aActivatedDate;
    }

    public ApexClass getApexClass() {
        return this.apexClass;
    }

    public void setApexClass(ApexClass aApexClass) {
        apexClass = aApexClass;
    }

    public String getApexClassId() {
        return this.apexClassId;
    }

    public void setApexClassId(String aApexClassId) {
        apexClassId = aApexClassId;
    }

    // Returns the Boolean wrapper, which may be null; using it directly in a condition unboxes it
    // and throws NullPointerException when the value is unset.
    public Boolean isAutoActivate() {
        return this.autoActivate;
    }

    public void setAutoActivate(Boolean aAutoActivate) {
        autoActivate = aAutoActivate;
    }

    public Boolean isCopyArchivedActivities() {
        return this.copyArchivedActivities;
    }

    public void setCopyArchivedActivities(Boolean aCopyArchivedActivities) {
        copyArchivedActivities = aCopyArchivedActivities;
    }

    public Boolean isCopyChatter() {
        return this.copyChatter;
    }

    public void setCopyChatter(Boolean aCopyChatter) {
        copyChatter = aCopyChatter;
    }

    public Integer getCopyProgress() {
        return this.copyProgress;
    }

    // Assigns without validation; for example, setCopyProgress(-5) or setCopyProgress(null) is
    // stored and marshalled unchanged.
    public void setCopyProgress(Integer aCopyProgress) {
        copyProgress = aCopyProgress;
    }

    public String getCopyProgressInfo() {
        return this.copyProgressInfo;
    }

    public void setCopyProgressInfo(String aCopyProgressInfo) {
        copyProgressInfo = aCopyProgressInfo;
    }

    public User getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(User aCreatedBy) {
        createdBy = aCreatedBy;
    }

    public String getCreatedById() {
        return this.createdById;
    }

    public void setCreatedById(String aCreatedById) {
        createdById = aCreatedById;
    }

    public XMLGregorianCalendar getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(XMLGregorianCalendar aCreatedDate) {
        createdDate = aCreatedDate;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String aDescription) {
        description = aDescription;
    }

    public XMLGregorianCalendar getEndDate() {
        return this.endDate;
    }

    public void setEndDate(XMLGregorianCalendar aEndDate) {
        endDate = aEndDate;
    }

    public FfxCopyStrategy getFfxCopyStrategy() {
        return this.ffxCopyStrategy;
    }

    public void setFfxCopyStrategy(FfxCopyStrategy aFfxCopyStrategy) {
        ffxCopyStrategy = aFfxCopyStrategy;
    }

    public Integer getHistoryDays() {
        return this.historyDays;
    }

    public void setHistoryDays(Integer aHistoryDays) {
        historyDays = aHistoryDays;
    }

    // The doubled prefix arises because the field itself is named isDeleted and Boolean accessors
    // here take the form is plus field name. It may return null, as with the other Boolean
    // getters.
    public Boolean isIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(Boolean aIsDeleted) {
        isDeleted = aIsDeleted;
    }

    public User getLastModifiedBy() {
        return this.lastModifiedBy;
    }

    public void setLastModifiedBy(User aLastModifiedBy) {
        lastModifiedBy = aLastModifiedBy;
    }

    public String getLastModifiedById() {
        return this.lastModifiedById;
    }

    public void setLastModifiedById(String aLastModifiedById) {
        lastModifiedById = aLastModifiedById;
    }

    public XMLGregorianCalendar getLastModifiedDate() {
        return this.lastModifiedDate;
    }

    public void setLastModifiedDate(XMLGregorianCalendar aLastModifiedDate) {
        lastModifiedDate = aLastModifiedDate;
    }

    public SandboxLicenseType getLicenseType() {
        return this.licenseType;
    }

    public void setLicenseType(SandboxLicenseType aLicenseType) {
        licenseType = aLicenseType;
    }

    public Boolean isOnDemandRefresh() {
        return this.onDemandRefresh;
    }

    public void setOnDemandRefresh(Boolean aOnDemandRefresh) {
        onDemandRefresh = aOnDemandRefresh;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public void setPriority(Integer aPriority) {
        priority = aPriority;
    }

    public String getQueueName() {
        return this.queueName;
    }

    public void setQueueName(String aQueueName) {
        queueName = aQueueName;
    }

    public SandboxRefreshAction getRefreshAction() {
        return this.refreshAction;
    }

    public void setRefreshAction(SandboxRefreshAction aRefreshAction) {
        refreshAction = aRefreshAction;
    }

    public SandboxInfo getSandboxInfo() {
        return this.sandboxInfo;
    }

    // Replaces only the nested object; sandboxInfoId keeps whatever value it held before.
    public void setSandboxInfo(SandboxInfo aSandboxInfo) {
        sandboxInfo = aSandboxInfo;
    }

    public String getSandboxInfoId() {
        return this.sandboxInfoId;
    }

    public void setSandboxInfoId(String aSandboxInfoId) {
        sandboxInfoId = aSandboxInfoId;
    }

    public String getSandboxName() {
        return this.sandboxName;
    }

    public void setSandboxName(String aSandboxName) {
        sandboxName = aSandboxName;
    }

    public String getSandboxOrgId() {
        return this.sandboxOrgId;
    }

    public void setSandboxOrgId(String aSandboxOrgId) {
        sandboxOrgId = aSandboxOrgId;
    }

    public String getSandboxOrganization() {
        return this.sandboxOrganization;
    }

    public void setSandboxOrganization(String aSandboxOrganization) {
        sandboxOrganization = aSandboxOrganization;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServerName(String aServerName) {
        serverName = aServerName;
    }

    public SandboxInfo getSource() {
        return this.source;
    }

    // Does not touch sourceId; a caller changing the source must set both if they are meant to
    // match.
    public void setSource(SandboxInfo aSource) {
        source = aSource;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(String aSourceId) {
        sourceId = aSourceId;
    }

    public XMLGregorianCalendar getStartDate() {
        return this.startDate;
    }

    public void setStartDate(XMLGregorianCalendar aStartDate) {
        startDate = aStartDate;
    }

    public String getStatus() {
        return this.status;
    }

    // Changes only the text status; statusEnum is not parsed from or updated by this value.
    public void setStatus(String aStatus) {
        status = aStatus;
    }

    public ScheduledProcessStatus getStatusEnum() {
        return this.statusEnum;
    }

    // Leaves the text status field as it was.
    public void setStatusEnum(ScheduledProcessStatus aStatusEnum) {
        statusEnum = aStatusEnum;
    }

    public OrgCopyStrategy getStrategy() {
        return this.strategy;
    }

    public void setStrategy(OrgCopyStrategy aStrategy) {
        strategy = aStrategy;
    }

    public String getSupportComments() {
        return this.supportComments;
    }

    public void setSupportComments(String aSupportComments) {
        supportComments = aSupportComments;
    }

    public String getSuspendInfo() {
        return this.suspendInfo;
    }

    public void setSuspendInfo(String aSuspendInfo) {
        suspendInfo = aSuspendInfo;
    }

    public XMLGregorianCalendar getSystemModstamp() {
        return this.systemModstamp;
    }

    public void setSystemModstamp(XMLGregorianCalendar aSystemModstamp) {
        systemModstamp = aSystemModstamp;
    }

    public PartitionLevelScheme getTemplate() {
        return this.template;
    }

    // Stores the reference without copying it, and does not update templateId.
    public void setTemplate(PartitionLevelScheme aTemplate) {
        template = aTemplate;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    // Accepts any string, or null, with no format check on the id.
    public void setTemplateId(String aTemplateId) {
        templateId = aTemplateId;
    }
}
