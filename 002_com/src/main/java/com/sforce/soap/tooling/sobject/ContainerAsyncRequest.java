package com.sforce.soap.tooling.sobject;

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
 * Field access means JAXB reads and writes these fields directly. The getters and setters below
 * are never called during marshalling or unmarshalling, so logic added to them will not run for
 * XML traffic. Each name in propOrder is a Java field name, not an XML element name. Every bound
 * field must be listed, or creating the JAXBContext fails. The list also fixes the order in which
 * elements are written, after the elements inherited from SObject.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContainerAsyncRequest", propOrder = {
    "apexClassMembers",
    "apexComponentMembers",
    "apexPageMembers",
    "apexTriggerMembers",
    "auraDefinitionChanges",
    "createdBy",
    "createdById",
    "createdDate",
    "customFieldMembers",
    "deployDetails",
    "errorMsg",
    "isCheckOnly",
    "isDeleted",
    "isRunTests",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "loggingInformation",
    "metadataContainer",
    "metadataContainerId",
    "metadataContainerMember",
    "metadataContainerMemberId",
    "state",
    "systemModstamp",
    "validationRuleMembers",
    "workflowAlertMembers",
    "workflowFieldUpdateMembers",
    "workflowOutboundMessageMembers",
    "workflowRuleMembers",
    "workflowTaskMembers"
})
public class ContainerAsyncRequest
    extends SObject
{

    // The XML element names are capitalized while the fields are not, so a field can be renamed
    // only if its propOrder entry is changed with it and the name attribute is left alone. Because
    // nillable is true, a null field is written as an empty element carrying xsi:nil="true" rather
    // than being left out.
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
    // createdBy and createdById are separate elements with no link in this class. Setting one
    // never updates the other, so a caller that changes one must keep the pair consistent itself.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // The dateTime schema type makes JAXB write this calendar in xsd:dateTime lexical form. A zone
    // offset is included only when the calendar has one set.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "CustomFieldMembers", nillable = true)
    protected QueryResult customFieldMembers;
    // A single nested DeployDetails object. It is null when the element is absent or nil, so check
    // it before reading into it.
    @XmlElement(name = "DeployDetails", nillable = true)
    protected DeployDetails deployDetails;
    @XmlElement(name = "ErrorMsg", nillable = true)
    protected String errorMsg;
    // Boxed rather than primitive, so an absent or nil element stays null. An unboxing test such
    // as if (r.isIsCheckOnly()) throws NullPointerException when the element was not sent.
    @XmlElement(name = "IsCheckOnly", nillable = true)
    protected Boolean isCheckOnly;
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "IsRunTests", nillable = true)
    protected Boolean isRunTests;
    // Same as the created pair: lastModifiedBy and lastModifiedById are stored and marshalled
    // independently.
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    @XmlElement(name = "LoggingInformation", nillable = true)
    protected String loggingInformation;
    // metadataContainer and metadataContainerId are also independent; both, one or neither may be
    // present.
    @XmlElement(name = "MetadataContainer", nillable = true)
    protected MetadataContainer metadataContainer;
    @XmlElement(name = "MetadataContainerId", nillable = true)
    protected String metadataContainerId;
    // Declared as the SObject base type, so on unmarshalling the concrete subclass comes from the
    // xsi:type attribute and must be known to the JAXBContext. Callers have to test and cast the
    // result themselves.
    @XmlElement(name = "MetadataContainerMember", nillable = true)
    protected SObject metadataContainerMember;
    @XmlElement(name = "MetadataContainerMemberId", nillable = true)
    protected String metadataContainerMemberId;
    // The string schema type maps the enum through its XML value. A value matching no
    // ContainerAsyncRequestState constant is unmarshalled as null, not as an error.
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
    @XmlElement(name = "WorkflowFieldUpdateMembers", nillable = true)
    protected QueryResult workflowFieldUpdateMembers;
    @XmlElement(name = "WorkflowOutboundMessageMembers", nillable = true)
    protected QueryResult workflowOutboundMessageMembers;
    @XmlElement(name = "WorkflowRuleMembers", nillable = true)
    protected QueryResult workflowRuleMembers;
    @XmlElement(name = "WorkflowTaskMembers", nillable = true)
    protected QueryResult workflowTaskMembers;

    /**
     * Gets the value of the apexClassMembers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getApexClassMembers() {
        // Returns the live reference. Changes made to the returned QueryResult show up in this
        // object and in any later marshalling.
        return apexClassMembers;
    }

    /**
     * Sets the value of the apexClassMembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setApexClassMembers(QueryResult value) {
        // Stores the given reference without copying or checking it. Null is accepted and marshals
        // as a nil element.
        this.apexClassMembers = value;
    }

    /**
     * Gets the value of the apexComponentMembers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getApexComponentMembers() {
        return apexComponentMembers;
    }

    /**
     * Sets the value of the apexComponentMembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setApexComponentMembers(QueryResult value) {
        this.apexComponentMembers = value;
    }

    /**
     * Gets the value of the apexPageMembers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getApexPageMembers() {
        return apexPageMembers;
    }

    /**
     * Sets the value of the apexPageMembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setApexPageMembers(QueryResult value) {
        this.apexPageMembers = value;
    }

    /**
     * Gets the value of the apexTriggerMembers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getApexTriggerMembers() {
        return apexTriggerMembers;
    }

    /**
     * Sets the value of the apexTriggerMembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setApexTriggerMembers(QueryResult value) {
        this.apexTriggerMembers = value;
    }

    /**
     * Gets the value of the auraDefinitionChanges property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getAuraDefinitionChanges() {
        return auraDefinitionChanges;
    }

    /**
     * Sets the value of the auraDefinitionChanges property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setAuraDefinitionChanges(QueryResult value) {
        this.auraDefinitionChanges = value;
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
        // XMLGregorianCalendar is mutable and is kept by reference. Altering the caller's instance
        // afterwards also changes the date held here.
        this.createdDate = value;
    }

    /**
     * Gets the value of the customFieldMembers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getCustomFieldMembers() {
        return customFieldMembers;
    }

    /**
     * Sets the value of the customFieldMembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setCustomFieldMembers(QueryResult value) {
        this.customFieldMembers = value;
    }

    /**
     * Gets the value of the deployDetails property.
     * 
     * @return
     *     possible object is
     *     {@link DeployDetails }
     *     
     */
    public DeployDetails getDeployDetails() {
        return deployDetails;
    }

    /**
     * Sets the value of the deployDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeployDetails }
     *     
     */
    public void setDeployDetails(DeployDetails value) {
        this.deployDetails = value;
    }

    /**
     * Gets the value of the errorMsg property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Sets the value of the errorMsg property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorMsg(String value) {
        this.errorMsg = value;
    }

    /**
     * Gets the value of the isCheckOnly property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCheckOnly() {
        // The name joins the JavaBeans is prefix to the property name IsCheckOnly. The result may
        // be null, so compare with Boolean.TRUE.equals(...) rather than unboxing.
        return isCheckOnly;
    }

    /**
     * Sets the value of the isCheckOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCheckOnly(Boolean value) {
        this.isCheckOnly = value;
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
        // May return null when IsDeleted was absent or nil, which is neither true nor false.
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
     * Gets the value of the isRunTests property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsRunTests() {
        // May return null when IsRunTests was absent or nil; treat null as distinct from false.
        return isRunTests;
    }

    /**
     * Sets the value of the isRunTests property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsRunTests(Boolean value) {
        this.isRunTests = value;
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
     * Gets the value of the loggingInformation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLoggingInformation() {
        return loggingInformation;
    }

    /**
     * Sets the value of the loggingInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLoggingInformation(String value) {
        this.loggingInformation = value;
    }

    /**
     * Gets the value of the metadataContainer property.
     * 
     * @return
     *     possible object is
     *     {@link MetadataContainer }
     *     
     */
    public MetadataContainer getMetadataContainer() {
        return metadataContainer;
    }

    /**
     * Sets the value of the metadataContainer property.
     * 
     * @param value
     *     allowed object is
     *     {@link MetadataContainer }
     *     
     */
    public void setMetadataContainer(MetadataContainer value) {
        this.metadataContainer = value;
    }

    /**
     * Gets the value of the metadataContainerId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetadataContainerId() {
        return metadataContainerId;
    }

    /**
     * Sets the value of the metadataContainerId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetadataContainerId(String value) {
        this.metadataContainerId = value;
    }

    /**
     * Gets the value of the metadataContainerMember property.
     * 
     * @return
     *     possible object is
     *     {@link SObject }
     *     
     */
    public SObject getMetadataContainerMember() {
        // Returns the base type. The runtime class is whatever subclass was set or unmarshalled,
        // so check with instanceof before casting.
        return metadataContainerMember;
    }

    /**
     * Sets the value of the metadataContainerMember property.
     * 
     * @param value
     *     allowed object is
     *     {@link SObject }
     *     
     */
    public void setMetadataContainerMember(SObject value) {
        this.metadataContainerMember = value;
    }

    /**
     * Gets the value of the metadataContainerMemberId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetadataContainerMemberId() {
        return metadataContainerMemberId;
    }

    /**
     * Sets the value of the metadataContainerMemberId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetadataContainerMemberId(String value) {
        this.metadataContainerMemberId = value;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link ContainerAsyncRequestState }
     *     
     */
    public ContainerAsyncRequestState getState() {
        // Null when State was absent, nil or held an unmatched value; callers need a branch for it
        // beyond the enum constants.
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContainerAsyncRequestState }
     *     
     */
    public void setState(ContainerAsyncRequestState value) {
        // No transition rule is enforced here, so any constant, or null, may replace any other.
        this.state = value;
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
     * Gets the value of the validationRuleMembers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getValidationRuleMembers() {
        return validationRuleMembers;
    }

    /**
     * Sets the value of the validationRuleMembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setValidationRuleMembers(QueryResult value) {
        this.validationRuleMembers = value;
    }

    /**
     * Gets the value of the workflowAlertMembers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWorkflowAlertMembers() {
        return workflowAlertMembers;
    }

    /**
     * Sets the value of the workflowAlertMembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWorkflowAlertMembers(QueryResult value) {
        this.workflowAlertMembers = value;
    }

    /**
     * Gets the value of the workflowFieldUpdateMembers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWorkflowFieldUpdateMembers() {
        return workflowFieldUpdateMembers;
    }

    /**
     * Sets the value of the workflowFieldUpdateMembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWorkflowFieldUpdateMembers(QueryResult value) {
        this.workflowFieldUpdateMembers = value;
    }

    /**
     * Gets the value of the workflowOutboundMessageMembers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWorkflowOutboundMessageMembers() {
        return workflowOutboundMessageMembers;
    }

    /**
     * Sets the value of the workflowOutboundMessageMembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWorkflowOutboundMessageMembers(QueryResult value) {
        this.workflowOutboundMessageMembers = value;
    }

    /**
     * Gets the value of the workflowRuleMembers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWorkflowRuleMembers() {
        return workflowRuleMembers;
    }

    /**
     * Sets the value of the workflowRuleMembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWorkflowRuleMembers(QueryResult value) {
        this.workflowRuleMembers = value;
    }

    /**
     * Gets the value of the workflowTaskMembers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWorkflowTaskMembers() {
        return workflowTaskMembers;
    }

    /**
     * Sets the value of the workflowTaskMembers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWorkflowTaskMembers(QueryResult value) {
        this.workflowTaskMembers = value;
    }

}
