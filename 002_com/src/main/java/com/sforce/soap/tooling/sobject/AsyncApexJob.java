package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.AsyncApexJobStatus;
import com.sforce.soap.tooling.AsyncApexJobType;
import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 
 * <p>AsyncApexJob complexType
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AsyncApexJob", propOrder = {
    "apexClass",
    "apexClassId",
    "asyncApex",
    "completedDate",
    "createdBy",
    "createdById",
    "createdDate",
    "cronTriggerId",
    "extendedStatus",
    "fileBasedApexClass",
    "isFileBasedJob",
    "jobItemsProcessed",
    "jobType",
    "lastProcessed",
    "lastProcessedOffset",
    "messageIdentifierId",
    "methodName",
    "numAttempts",
    "numberOfErrors",
    "orderedByDate",
    "parentJobId",
    "queueNumber",
    "status",
    "totalJobItems"
})
public class AsyncApexJob
    extends SObject
{

    // With nillable = true, a null field is written as an element carrying xsi:nil="true" rather
    // than being left out. An explicit nil element reads back as null, so null cannot tell an
    // absent field from a nil one. The capitalised names are the XML element names. ApexClass and
    // User resolve to this package's types, not the metadata classes of the same names.
    @XmlElement(name = "ApexClass", nillable = true)
    protected ApexClass apexClass;
    // The id and the related apexClass object are separate fields. Setting one never updates the
    // other, so the two can disagree.
    @XmlElement(name = "ApexClassId", nillable = true)
    protected String apexClassId;
    @XmlElement(name = "AsyncApex", nillable = true)
    protected QueryResult asyncApex;
    // XMLGregorianCalendar is mutable and is stored and returned by reference, so changing a
    // returned value alters this job. Parts left undefined, such as the time zone, are left out of
    // the written dateTime.
    @XmlElement(name = "CompletedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar completedDate;
    // CreatedBy and CreatedById are independent in the same way as ApexClass and ApexClassId.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "CronTriggerId", nillable = true)
    protected String cronTriggerId;
    @XmlElement(name = "ExtendedStatus", nillable = true)
    protected String extendedStatus;
    @XmlElement(name = "FileBasedApexClass", nillable = true)
    protected String fileBasedApexClass;
    @XmlElement(name = "IsFileBasedJob", nillable = true)
    protected Boolean isFileBasedJob;
    // Counters are Integer, so an absent element gives null, and unboxing it (for example int n =
    // getJobItemsProcessed()) throws NullPointerException. A progress figure such as 3 of 12 items
    // giving 25% needs both jobItemsProcessed and totalJobItems non-null, and totalJobItems above
    // zero.
    @XmlElement(name = "JobItemsProcessed", nillable = true)
    protected Integer jobItemsProcessed;
    // Stored as the enum and written as its XML string value. A string that matches no constant is
    // read as null.
    @XmlElement(name = "JobType", nillable = true)
    @XmlSchemaType(name = "string")
    protected AsyncApexJobType jobType;
    @XmlElement(name = "LastProcessed", nillable = true)
    protected String lastProcessed;
    @XmlElement(name = "LastProcessedOffset", nillable = true)
    protected Integer lastProcessedOffset;
    @XmlElement(name = "MessageIdentifierId", nillable = true)
    protected String messageIdentifierId;
    @XmlElement(name = "MethodName", nillable = true)
    protected String methodName;
    @XmlElement(name = "NumAttempts", nillable = true)
    protected Integer numAttempts;
    @XmlElement(name = "NumberOfErrors", nillable = true)
    protected Integer numberOfErrors;
    @XmlElement(name = "OrderedByDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar orderedByDate;
    @XmlElement(name = "ParentJobId", nillable = true)
    protected String parentJobId;
    @XmlElement(name = "QueueNumber", nillable = true)
    protected Integer queueNumber;
    // Uses the same enum mapping as jobType.
    @XmlElement(name = "Status", nillable = true)
    @XmlSchemaType(name = "string")
    protected AsyncApexJobStatus status;
    @XmlElement(name = "TotalJobItems", nillable = true)
    protected Integer totalJobItems;

    /**
     * Gets the value of the apexClass property.
     * 
     * @return
     *     possible object is
     *     {@link ApexClass }
     *     
     */
    public ApexClass getApexClass() {
        return apexClass;
    }

    /**
     * Sets the value of the apexClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexClass }
     *     
     */
    public void setApexClass(ApexClass value) {
        // Takes this package's ApexClass, not a metadata ApexClass.
        this.apexClass = value;
    }

    /**
     * Gets the value of the apexClassId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApexClassId() {
        return apexClassId;
    }

    /**
     * Sets the value of the apexClassId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApexClassId(String value) {
        this.apexClassId = value;
    }

    /**
     * Gets the value of the asyncApex property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getAsyncApex() {
        return asyncApex;
    }

    /**
     * Sets the value of the asyncApex property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setAsyncApex(QueryResult value) {
        this.asyncApex = value;
    }

    /**
     * Gets the value of the completedDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCompletedDate() {
        // Returns the stored calendar itself, not a copy.
        return completedDate;
    }

    /**
     * Sets the value of the completedDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCompletedDate(XMLGregorianCalendar value) {
        // Keeps the caller's calendar by reference.
        this.completedDate = value;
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
        // Takes this package's User, not com.sforce.soap.tooling.metadata.User.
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
     * Gets the value of the cronTriggerId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCronTriggerId() {
        return cronTriggerId;
    }

    /**
     * Sets the value of the cronTriggerId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCronTriggerId(String value) {
        this.cronTriggerId = value;
    }

    /**
     * Gets the value of the extendedStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtendedStatus() {
        return extendedStatus;
    }

    /**
     * Sets the value of the extendedStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtendedStatus(String value) {
        this.extendedStatus = value;
    }

    /**
     * Gets the value of the fileBasedApexClass property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileBasedApexClass() {
        return fileBasedApexClass;
    }

    /**
     * Sets the value of the fileBasedApexClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileBasedApexClass(String value) {
        this.fileBasedApexClass = value;
    }

    /**
     * Gets the value of the isFileBasedJob property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsFileBasedJob() {
        // Returns Boolean, not boolean. Null means the element was absent or nil, so test for it
        // before using the value in a condition.
        return isFileBasedJob;
    }

    /**
     * Sets the value of the isFileBasedJob property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsFileBasedJob(Boolean value) {
        this.isFileBasedJob = value;
    }

    /**
     * Gets the value of the jobItemsProcessed property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getJobItemsProcessed() {
        return jobItemsProcessed;
    }

    /**
     * Sets the value of the jobItemsProcessed property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setJobItemsProcessed(Integer value) {
        this.jobItemsProcessed = value;
    }

    /**
     * Gets the value of the jobType property.
     * 
     * @return
     *     possible object is
     *     {@link AsyncApexJobType }
     *     
     */
    public AsyncApexJobType getJobType() {
        return jobType;
    }

    /**
     * Sets the value of the jobType property.
     * 
     * @param value
     *     allowed object is
     *     {@link AsyncApexJobType }
     *     
     */
    public void setJobType(AsyncApexJobType value) {
        this.jobType = value;
    }

    /**
     * Gets the value of the lastProcessed property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastProcessed() {
        return lastProcessed;
    }

    /**
     * Sets the value of the lastProcessed property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastProcessed(String value) {
        this.lastProcessed = value;
    }

    /**
     * Gets the value of the lastProcessedOffset property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLastProcessedOffset() {
        return lastProcessedOffset;
    }

    /**
     * Sets the value of the lastProcessedOffset property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLastProcessedOffset(Integer value) {
        this.lastProcessedOffset = value;
    }

    /**
     * Gets the value of the messageIdentifierId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessageIdentifierId() {
        return messageIdentifierId;
    }

    /**
     * Sets the value of the messageIdentifierId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessageIdentifierId(String value) {
        this.messageIdentifierId = value;
    }

    /**
     * Gets the value of the methodName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * Sets the value of the methodName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMethodName(String value) {
        this.methodName = value;
    }

    /**
     * Gets the value of the numAttempts property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumAttempts() {
        return numAttempts;
    }

    /**
     * Sets the value of the numAttempts property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumAttempts(Integer value) {
        this.numAttempts = value;
    }

    /**
     * Gets the value of the numberOfErrors property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumberOfErrors() {
        return numberOfErrors;
    }

    /**
     * Sets the value of the numberOfErrors property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumberOfErrors(Integer value) {
        this.numberOfErrors = value;
    }

    /**
     * Gets the value of the orderedByDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getOrderedByDate() {
        return orderedByDate;
    }

    /**
     * Sets the value of the orderedByDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setOrderedByDate(XMLGregorianCalendar value) {
        this.orderedByDate = value;
    }

    /**
     * Gets the value of the parentJobId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParentJobId() {
        return parentJobId;
    }

    /**
     * Sets the value of the parentJobId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParentJobId(String value) {
        this.parentJobId = value;
    }

    /**
     * Gets the value of the queueNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getQueueNumber() {
        return queueNumber;
    }

    /**
     * Sets the value of the queueNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setQueueNumber(Integer value) {
        this.queueNumber = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link AsyncApexJobStatus }
     *     
     */
    public AsyncApexJobStatus getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link AsyncApexJobStatus }
     *     
     */
    public void setStatus(AsyncApexJobStatus value) {
        this.status = value;
    }

    /**
     * Gets the value of the totalJobItems property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTotalJobItems() {
        return totalJobItems;
    }

    /**
     * Sets the value of the totalJobItems property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTotalJobItems(Integer value) {
        this.totalJobItems = value;
    }

}
