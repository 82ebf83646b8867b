package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * JAXB binds the protected fields directly because of XmlAccessType.FIELD, so it never calls these
 * getters or setters. Logic added to an accessor is skipped when the XML is marshalled or
 * unmarshalled. The propOrder list sets the element order in the XML and must name every bound
 * field, or the JAXB context fails to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexTestResultLimits", propOrder = {
    "apexTestResult",
    "apexTestResultId",
    "asyncCalls",
    "callouts",
    "cpu",
    "createdBy",
    "createdById",
    "createdDate",
    "dml",
    "dmlRows",
    "email",
    "isDeleted",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "limitContext",
    "limitExceptions",
    "mobilePush",
    "queryRows",
    "soql",
    "sosl",
    "systemModstamp"
})
public class ApexTestResultLimits
    extends SObject
{

    // Every field is nillable, so a null value is written as an element with xsi:nil="true" rather
    // than left out. On reading, a missing element and a nil one both leave the field null, so the
    // two cases cannot be told apart.
    @XmlElement(name = "ApexTestResult", nillable = true)
    protected ApexTestResult apexTestResult;
    // The related ApexTestResult object and its ID are stored in separate fields. Each setter
    // assigns only its own field, so setting one never fills in or clears the other.
    @XmlElement(name = "ApexTestResultId", nillable = true)
    protected String apexTestResultId;
    // Each limit counter is a boxed Integer, and null means the element was missing or nil, which
    // is not the same as a count of zero. Unboxing a null counter to int throws
    // NullPointerException, so check for null before doing arithmetic.
    @XmlElement(name = "AsyncCalls", nillable = true)
    protected Integer asyncCalls;
    @XmlElement(name = "Callouts", nillable = true)
    protected Integer callouts;
    // Cpu holds the number exactly as it arrived, and no unit conversion happens in this class.
    @XmlElement(name = "Cpu", nillable = true)
    protected Integer cpu;
    // CreatedBy and CreatedById are separate fields, and neither setter touches the other. The
    // same holds for LastModifiedBy and LastModifiedById.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // The dateTime schema type keeps the XML lexical value, including any time zone offset. The
    // getter returns the stored XMLGregorianCalendar itself, which is mutable, so changing it
    // changes this record.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "Dml", nillable = true)
    protected Integer dml;
    @XmlElement(name = "DmlRows", nillable = true)
    protected Integer dmlRows;
    @XmlElement(name = "Email", nillable = true)
    protected Integer email;
    // The getter is named isIsDeleted because the "is" prefix is added to the field name
    // isDeleted. Unboxing a null Boolean in a condition throws NullPointerException.
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // LimitContext and LimitExceptions are stored as plain text. Nothing here checks or parses
    // them, so any string, including an empty one, is kept as sent.
    @XmlElement(name = "LimitContext", nillable = true)
    protected String limitContext;
    @XmlElement(name = "LimitExceptions", nillable = true)
    protected String limitExceptions;
    @XmlElement(name = "MobilePush", nillable = true)
    protected Integer mobilePush;
    @XmlElement(name = "QueryRows", nillable = true)
    protected Integer queryRows;
    @XmlElement(name = "Soql", nillable = true)
    protected Integer soql;
    @XmlElement(name = "Sosl", nillable = true)
    protected Integer sosl;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;

    /**
     * 
     * The test result associated with this record.
     *         
     * 
     * @return
     *     possible object is
     *     {@link ApexTestResult }
     *     
     */
    public ApexTestResult getApexTestResult() {
        // Returns null both when the ApexTestResult element was missing and when it was nil.
        return apexTestResult;
    }

    /**
     * 
     * The test result associated with this record.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link ApexTestResult }
     *     
     */
    public void setApexTestResult(ApexTestResult value) {
        this.apexTestResult = value;
    }

    /**
     * 
     * ID of the test result associated with this record.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApexTestResultId() {
        return apexTestResultId;
    }

    /**
     * 
     * ID of the test result associated with this record.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApexTestResultId(String value) {
        this.apexTestResultId = value;
    }

    /**
     * 
     * The number of asynchronous calls made.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getAsyncCalls() {
        return asyncCalls;
    }

    /**
     * 
     * The number of asynchronous calls made.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAsyncCalls(Integer value) {
        this.asyncCalls = value;
    }

    /**
     * 
     * The number of distinct external web service callouts.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCallouts() {
        return callouts;
    }

    /**
     * 
     * The number of distinct external web service callouts.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCallouts(Integer value) {
        this.callouts = value;
    }

    /**
     * 
     * The number of CPU time units consumed.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCpu() {
        return cpu;
    }

    /**
     * 
     * The number of CPU time units consumed.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCpu(Integer value) {
        this.cpu = value;
    }

    /**
     * 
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
     * 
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
     * ID of the user who created this object.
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
     * ID of the user who created this object.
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
     * Date this object was created.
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
     * Date this object was created.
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
     * 
     * The total number of Data Manipulation Language (DML) statements issued.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDml() {
        return dml;
    }

    /**
     * 
     * The total number of Data Manipulation Language (DML) statements issued.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDml(Integer value) {
        this.dml = value;
    }

    /**
     * 
     * The total number of records processed as the result of DML statements.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDmlRows() {
        return dmlRows;
    }

    /**
     * 
     * The total number of records processed as the result of DML statements.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDmlRows(Integer value) {
        this.dmlRows = value;
    }

    /**
     * 
     * The number of Apex email invocations.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getEmail() {
        return email;
    }

    /**
     * 
     * The number of Apex email invocations.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setEmail(Integer value) {
        this.email = value;
    }

    /**
     * 
     * Has this object been deleted.
     *         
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
     * 
     * Has this object been deleted.
     *         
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
     * 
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
     * 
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
     * ID of the user who last modified this object.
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
     * ID of the user who last modified this object.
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
     * Date this object was last modified.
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
     * Date this object was last modified.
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
     * 
     * The limit context of these test results.
     *         
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLimitContext() {
        return limitContext;
    }

    /**
     * 
     * The limit context of these test results.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLimitContext(String value) {
        this.limitContext = value;
    }

    /**
     * 
     * Any limit exceptions associated with these test results.
     *         
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLimitExceptions() {
        return limitExceptions;
    }

    /**
     * 
     * Any limit exceptions associated with these test results.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLimitExceptions(String value) {
        this.limitExceptions = value;
    }

    /**
     * 
     * The number of calls to Apex push notification methods.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMobilePush() {
        return mobilePush;
    }

    /**
     * 
     * The number of calls to Apex push notification methods.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMobilePush(Integer value) {
        this.mobilePush = value;
    }

    /**
     * 
     * The number of records returned by SOQL queries issued.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getQueryRows() {
        return queryRows;
    }

    /**
     * 
     * The number of records returned by SOQL queries issued.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setQueryRows(Integer value) {
        this.queryRows = value;
    }

    /**
     * 
     * The number of SOQL queries issued.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSoql() {
        return soql;
    }

    /**
     * 
     * The number of SOQL queries issued.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSoql(Integer value) {
        this.soql = value;
    }

    /**
     * 
     * The number of Salesforce Object Search Language (SOSL) queries issued.
     *         
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSosl() {
        return sosl;
    }

    /**
     * 
     * The number of Salesforce Object Search Language (SOSL) queries issued.
     *         
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSosl(Integer value) {
        this.sosl = value;
    }

    /**
     * System modstamp.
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
     * System modstamp.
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
