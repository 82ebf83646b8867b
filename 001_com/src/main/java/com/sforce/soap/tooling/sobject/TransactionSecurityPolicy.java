package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ManageableState;
import com.sforce.soap.tooling.MonitoredEvents;
import com.sforce.soap.tooling.TxnSecurityPolicyState;
import com.sforce.soap.tooling.TxnSecurityPolicyType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Fields are bound directly (FIELD access), so JAXB never calls the getters or setters and any
 * logic added to them is skipped when marshalling. The propOrder entries are Java field names, not
 * element names. They fix the order of these child elements, which follow the elements inherited
 * from SObject. Every bound field must be listed exactly once, or creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransactionSecurityPolicy", propOrder = {
    "actionConfig",
    "allManagedPackageMemberId",
    "apexPolicy",
    "apexPolicyId",
    "createdBy",
    "createdById",
    "createdDate",
    "developerName",
    "eventType",
    "executionUser",
    "executionUserId",
    "isDeleted",
    "language",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "manageableState",
    "masterLabel",
    "moduleNamespace",
    "namespacePrefix",
    "resourceName",
    "state",
    "systemModstamp",
    "type"
})
public class TransactionSecurityPolicy
    extends SObject
{

    // Every element in this class is nillable. A null field is written as an empty element with
    // xsi:nil="true" rather than left out, so an object with unset fields still sends an explicit
    // nil for each of them. When reading, an absent element and a nil element both become null.
    @XmlElement(name = "ActionConfig", nillable = true)
    protected String actionConfig;
    @XmlElement(name = "AllManagedPackageMemberId", nillable = true)
    protected String allManagedPackageMemberId;
    // The related record and its id are separate fields. Setting one never fills in or clears the
    // other, so the caller has to keep them consistent.
    @XmlElement(name = "ApexPolicy", nillable = true)
    protected ApexClass apexPolicy;
    @XmlElement(name = "ApexPolicyId", nillable = true)
    protected String apexPolicyId;
    // A nested User is written as a full child element carrying its own SObject content, not just
    // an id.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Mapped to xs:dateTime. The calendar keeps the timezone offset it was parsed or built with,
    // and a calendar with no offset is written without one.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    // Enum fields carry the schema type string, and the text on the wire is the enum constant's
    // XML value. The reference implementation reads a value the enum does not know as null rather
    // than failing.
    @XmlElement(name = "EventType", nillable = true)
    @XmlSchemaType(name = "string")
    protected MonitoredEvents eventType;
    @XmlElement(name = "ExecutionUser", nillable = true)
    protected User executionUser;
    @XmlElement(name = "ExecutionUserId", nillable = true)
    protected String executionUserId;
    // This is a Boolean wrapper, not a primitive, so an absent or nil element stays
    // distinguishable from false.
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "Language", nillable = true)
    protected String language;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    @XmlElement(name = "ManageableState", nillable = true)
    @XmlSchemaType(name = "string")
    protected ManageableState manageableState;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    @XmlElement(name = "ModuleNamespace", nillable = true)
    protected String moduleNamespace;
    @XmlElement(name = "NamespacePrefix", nillable = true)
    protected String namespacePrefix;
    @XmlElement(name = "ResourceName", nillable = true)
    protected String resourceName;
    @XmlElement(name = "State", nillable = true)
    @XmlSchemaType(name = "string")
    protected TxnSecurityPolicyState state;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;
    // The Java field is named type while the wire name comes from the annotation. Renaming the
    // field means changing propOrder too; the element name does not change.
    @XmlElement(name = "Type", nillable = true)
    @XmlSchemaType(name = "string")
    protected TxnSecurityPolicyType type;

    /**
     * Gets the value of the actionConfig property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActionConfig() {
        // Returns the stored reference without copying it, as every getter in this class does.
        return actionConfig;
    }

    /**
     * Sets the value of the actionConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActionConfig(String value) {
        // Stores the value as given with no check. Null is accepted and is later marshalled as
        // nil.
        this.actionConfig = value;
    }

    /**
     * Gets the value of the allManagedPackageMemberId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAllManagedPackageMemberId() {
        return allManagedPackageMemberId;
    }

    /**
     * Sets the value of the allManagedPackageMemberId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAllManagedPackageMemberId(String value) {
        this.allManagedPackageMemberId = value;
    }

    /**
     * Gets the value of the apexPolicy property.
     * 
     * @return
     *     possible object is
     *     {@link ApexClass }
     *     
     */
    public ApexClass getApexPolicy() {
        return apexPolicy;
    }

    /**
     * Sets the value of the apexPolicy property.
     * 
     * @param value
     *     allowed object is
     *     {@link ApexClass }
     *     
     */
    public void setApexPolicy(ApexClass value) {
        this.apexPolicy = value;
    }

    /**
     * Gets the value of the apexPolicyId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApexPolicyId() {
        return apexPolicyId;
    }

    /**
     * Sets the value of the apexPolicyId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApexPolicyId(String value) {
        this.apexPolicyId = value;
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
        // XMLGregorianCalendar is mutable, so changing the returned object also changes this
        // record's date.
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
     * Gets the value of the eventType property.
     * 
     * @return
     *     possible object is
     *     {@link MonitoredEvents }
     *     
     */
    public MonitoredEvents getEventType() {
        return eventType;
    }

    /**
     * Sets the value of the eventType property.
     * 
     * @param value
     *     allowed object is
     *     {@link MonitoredEvents }
     *     
     */
    public void setEventType(MonitoredEvents value) {
        this.eventType = value;
    }

    /**
     * Gets the value of the executionUser property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getExecutionUser() {
        return executionUser;
    }

    /**
     * Sets the value of the executionUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setExecutionUser(User value) {
        this.executionUser = value;
    }

    /**
     * Gets the value of the executionUserId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExecutionUserId() {
        return executionUserId;
    }

    /**
     * Sets the value of the executionUserId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExecutionUserId(String value) {
        this.executionUserId = value;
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
        // The is-prefix comes from the JAXB naming of Boolean getters. The result may be null, so
        // unboxing it into a boolean without a check throws NullPointerException.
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
        // Passing null sends the element as nil, not as false.
        this.isDeleted = value;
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
     * Gets the value of the manageableState property.
     * 
     * @return
     *     possible object is
     *     {@link ManageableState }
     *     
     */
    public ManageableState getManageableState() {
        return manageableState;
    }

    /**
     * Sets the value of the manageableState property.
     * 
     * @param value
     *     allowed object is
     *     {@link ManageableState }
     *     
     */
    public void setManageableState(ManageableState value) {
        this.manageableState = value;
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
     * Gets the value of the namespacePrefix property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    /**
     * Sets the value of the namespacePrefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNamespacePrefix(String value) {
        this.namespacePrefix = value;
    }

    /**
     * Gets the value of the resourceName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResourceName() {
        return resourceName;
    }

    /**
     * Sets the value of the resourceName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResourceName(String value) {
        this.resourceName = value;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link TxnSecurityPolicyState }
     *     
     */
    public TxnSecurityPolicyState getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link TxnSecurityPolicyState }
     *     
     */
    public void setState(TxnSecurityPolicyState value) {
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
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link TxnSecurityPolicyType }
     *     
     */
    public TxnSecurityPolicyType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link TxnSecurityPolicyType }
     *     
     */
    public void setType(TxnSecurityPolicyType value) {
        this.type = value;
    }

}
