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
 * <p>Java class for AsyncApexJob complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AsyncApexJob"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{urn:sobject.tooling.soap.sforce.com}SObject"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="ApexClass" type="{urn:sobject.tooling.soap.sforce.com}ApexClass" minOccurs="0"/&gt;
 *         &lt;element name="ApexClassId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="AsyncApex" type="{urn:tooling.soap.sforce.com}QueryResult" minOccurs="0"/&gt;
 *         &lt;element name="CompletedDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/&gt;
 *         &lt;element name="CreatedBy" type="{urn:sobject.tooling.soap.sforce.com}User" minOccurs="0"/&gt;
 *         &lt;element name="CreatedById" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="CreatedDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/&gt;
 *         &lt;element name="ExtendedStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="FileBasedApexClass" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="IsFileBasedJob" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *         &lt;element name="JobItemsProcessed" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="JobType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="LastProcessed" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="LastProcessedOffset" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="MessageIdentifierId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="MethodName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="NumAttempts" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="NumberOfErrors" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="OrderedByDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/&gt;
 *         &lt;element name="ParentJobId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="QueueNumber" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *         &lt;element name="Status" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TotalJobItems" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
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

    // XmlAccessType.FIELD makes JAXB use these fields directly, bypassing the accessors. All 23
    // field names must appear in propOrder, or JAXBContext creation fails. Their order there is
    // the order the elements are written in.
    @XmlElement(name = "ApexClass", nillable = true)
    protected ApexClass apexClass;
    @XmlElement(name = "ApexClassId", nillable = true)
    protected String apexClassId;
    // QueryResult comes from the com.sforce.soap.tooling package, not this one. A null means the
    // element was absent or nil, not that a query returned no rows.
    @XmlElement(name = "AsyncApex", nillable = true)
    protected QueryResult asyncApex;
    // Declared as xs:dateTime to match the schema. The same applies to createdDate and
    // orderedByDate.
    @XmlElement(name = "CompletedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar completedDate;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "ExtendedStatus", nillable = true)
    protected String extendedStatus;
    @XmlElement(name = "FileBasedApexClass", nillable = true)
    protected String fileBasedApexClass;
    // A Boolean wrapper, so null is possible. Unboxing it into a primitive throws
    // NullPointerException.
    @XmlElement(name = "IsFileBasedJob", nillable = true)
    protected Boolean isFileBasedJob;
    // The counters are Integer, not int, so null (absent or nil) is distinct from 0. Check for
    // null before unboxing or doing arithmetic.
    @XmlElement(name = "JobItemsProcessed", nillable = true)
    protected Integer jobItemsProcessed;
    // The schema types this element as a plain xs:string. On the Java side, only constants of
    // AsyncApexJobType can be held, and the text is matched through that enum's own binding.
    @XmlElement(name = "JobType", nillable = true)
    @XmlSchemaType(name = "string")
    protected AsyncApexJobType jobType;
    @XmlElement(name = "LastProcessed", nillable = true)
    protected String lastProcessed;
    // Null here means no offset was sent, which differs from an offset of 0.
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
    // Like jobType, this is a string in the schema but an enum constant in Java. Null means the
    // element was absent or nil.
    @XmlElement(name = "Status", nillable = true)
    @XmlSchemaType(name = "string")
    protected AsyncApexJobStatus status;
    // Derived figures need this to be non-null and above zero. For example, jobItemsProcessed 50
    // with totalJobItems 200 gives 50 * 100 / 200 = 25 percent. With totalJobItems 0, integer
    // division throws ArithmeticException.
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
        // Stores the string as given, with no format check or copy. A null is accepted and written
        // as nil.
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
        // Returns the stored mutable calendar rather than a copy. Changes made through the result
        // alter this job record.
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
        // An "is" prefix on a Boolean wrapper is not treated as a reader by java.beans
        // introspection, so bean tools may miss it. JAXB is unaffected because it binds the field.
        // May return null.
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
        // Returns null when the element was absent or nil. Callers switching on the result must
        // handle that case first.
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
