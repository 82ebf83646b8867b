package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ManageableState;
import com.sforce.soap.tooling.ProvInvocationType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for UserProvisioningConfig complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserProvisioningConfig", propOrder = {
    "allManagedPackageMemberId",
    "apexProvisioningHandler",
    "approvalRequired",
    "connectedApp",
    "connectedAppId",
    "createdBy",
    "createdById",
    "createdDate",
    "developerName",
    "enabled",
    "enabledOperations",
    "flow",
    "flowId",
    "invocationType",
    "isDeleted",
    "language",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "lastReconDateTime",
    "manageableState",
    "masterLabel",
    "moduleNamespace",
    "namedCredentialId",
    "namespacePrefix",
    "notes",
    "onUpdateAttributes",
    "reconFilter",
    "systemModstamp",
    "userAccountMapping"
})
public class UserProvisioningConfig
    extends SObject
{

    // Field access means JAXB reads and writes these fields directly, skipping the getters and
    // setters, so logic added to an accessor never runs during marshalling or unmarshalling. Every
    // field must also be listed in the class propOrder under its Java name, and renaming one
    // without updating that list breaks the JAXB context. The element name is the capitalized
    // schema name, not the field name.
    @XmlElement(name = "AllManagedPackageMemberId", nillable = true)
    protected String allManagedPackageMemberId;
    // Because the element is nillable, a null value is written as an empty element marked
    // xsi:nil="true" instead of being left out. An unset property therefore still shows up in the
    // XML as an explicit nil.
    @XmlElement(name = "ApexProvisioningHandler", nillable = true)
    protected String apexProvisioningHandler;
    // This is held as a String, unlike enabled and isDeleted, which are Boolean. Nothing here
    // parses it, so callers get the raw text.
    @XmlElement(name = "ApprovalRequired", nillable = true)
    protected String approvalRequired;
    // connectedApp and connectedAppId are independent fields. Setting one never changes the other,
    // so a caller that fills both must keep them consistent itself.
    @XmlElement(name = "ConnectedApp", nillable = true)
    protected ConnectedApplication connectedApp;
    // After unmarshalling, null can mean the element was absent or was sent as nil. The two cases
    // cannot be told apart here.
    @XmlElement(name = "ConnectedAppId", nillable = true)
    protected String connectedAppId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // This maps to xsd:dateTime. The calendar keeps the timezone exactly as parsed, and the
    // timezone may be undefined when the XML had no offset.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    // The Boolean wrapper gives three states: true, false, and null when the element is absent or
    // nil.
    @XmlElement(name = "Enabled", nillable = true)
    protected Boolean enabled;
    // This is a single String. No splitting or validation of its contents happens in this class.
    @XmlElement(name = "EnabledOperations", nillable = true)
    protected String enabledOperations;
    @XmlElement(name = "Flow", nillable = true)
    protected FlowDefinition flow;
    @XmlElement(name = "FlowId", nillable = true)
    protected String flowId;
    // The enum is marshalled as its schema string value, not as its Java constant name.
    @XmlElement(name = "InvocationType", nillable = true)
    @XmlSchemaType(name = "string")
    protected ProvInvocationType invocationType;
    // Because the getter gets an "is" prefix on top of the field name, it is called isIsDeleted.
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
    @XmlElement(name = "LastReconDateTime", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastReconDateTime;
    @XmlElement(name = "ManageableState", nillable = true)
    @XmlSchemaType(name = "string")
    protected ManageableState manageableState;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    @XmlElement(name = "ModuleNamespace", nillable = true)
    protected String moduleNamespace;
    @XmlElement(name = "NamedCredentialId", nillable = true)
    protected String namedCredentialId;
    @XmlElement(name = "NamespacePrefix", nillable = true)
    protected String namespacePrefix;
    @XmlElement(name = "Notes", nillable = true)
    protected String notes;
    @XmlElement(name = "OnUpdateAttributes", nillable = true)
    protected String onUpdateAttributes;
    @XmlElement(name = "ReconFilter", nillable = true)
    protected String reconFilter;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;
    @XmlElement(name = "UserAccountMapping", nillable = true)
    protected String userAccountMapping;

    /**
     * Gets the value of the allManagedPackageMemberId property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getAllManagedPackageMemberId() {
        return allManagedPackageMemberId;
    }

    /**
     * Sets the value of the allManagedPackageMemberId property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setAllManagedPackageMemberId(String value) {
        this.allManagedPackageMemberId = value;
    }

    /**
     * Gets the value of the apexProvisioningHandler property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getApexProvisioningHandler() {
        return apexProvisioningHandler;
    }

    /**
     * Sets the value of the apexProvisioningHandler property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setApexProvisioningHandler(String value) {
        this.apexProvisioningHandler = value;
    }

    /**
     * Gets the value of the approvalRequired property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getApprovalRequired() {
        return approvalRequired;
    }

    /**
     * Sets the value of the approvalRequired property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setApprovalRequired(String value) {
        this.approvalRequired = value;
    }

    /**
     * Gets the value of the connectedApp property.
     * 
     * @return
     *     possible object is {@link ConnectedApplication }
     *     
     */
    public ConnectedApplication getConnectedApp() {
        return connectedApp;
    }

    /**
     * Sets the value of the connectedApp property.
     * 
     * @param value
     *     allowed object is {@link ConnectedApplication }
     *     
     */
    public void setConnectedApp(ConnectedApplication value) {
        // This stores only the reference. connectedAppId keeps its old value.
        this.connectedApp = value;
    }

    /**
     * Gets the value of the connectedAppId property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getConnectedAppId() {
        return connectedAppId;
    }

    /**
     * Sets the value of the connectedAppId property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setConnectedAppId(String value) {
        // Setting the id does not load or clear connectedApp.
        this.connectedAppId = value;
    }

    /**
     * Gets the value of the createdBy property.
     * 
     * @return
     *     possible object is {@link User }
     *     
     */
    public User getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the value of the createdBy property.
     * 
     * @param value
     *     allowed object is {@link User }
     *     
     */
    public void setCreatedBy(User value) {
        // createdById is not updated to match this User.
        this.createdBy = value;
    }

    /**
     * Gets the value of the createdById property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getCreatedById() {
        return createdById;
    }

    /**
     * Sets the value of the createdById property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setCreatedById(String value) {
        this.createdById = value;
    }

    /**
     * Gets the value of the createdDate property.
     * 
     * @return
     *     possible object is {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    /**
     * Sets the value of the createdDate property.
     * 
     * @param value
     *     allowed object is {@link XMLGregorianCalendar }
     *     
     */
    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    /**
     * Gets the value of the developerName property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getDeveloperName() {
        return developerName;
    }

    /**
     * Sets the value of the developerName property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setDeveloperName(String value) {
        this.developerName = value;
    }

    /**
     * Gets the value of the enabled property.
     * 
     * @return
     *     possible object is {@link Boolean }
     *     
     */
    public Boolean isEnabled() {
        // This can return null, so unboxing straight into a boolean throws NullPointerException.
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *     allowed object is {@link Boolean }
     *     
     */
    public void setEnabled(Boolean value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the enabledOperations property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getEnabledOperations() {
        return enabledOperations;
    }

    /**
     * Sets the value of the enabledOperations property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setEnabledOperations(String value) {
        this.enabledOperations = value;
    }

    /**
     * Gets the value of the flow property.
     * 
     * @return
     *     possible object is {@link FlowDefinition }
     *     
     */
    public FlowDefinition getFlow() {
        return flow;
    }

    /**
     * Sets the value of the flow property.
     * 
     * @param value
     *     allowed object is {@link FlowDefinition }
     *     
     */
    public void setFlow(FlowDefinition value) {
        // flowId is left as it was.
        this.flow = value;
    }

    /**
     * Gets the value of the flowId property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getFlowId() {
        return flowId;
    }

    /**
     * Sets the value of the flowId property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setFlowId(String value) {
        this.flowId = value;
    }

    /**
     * Gets the value of the invocationType property.
     * 
     * @return
     *     possible object is {@link ProvInvocationType }
     *     
     */
    public ProvInvocationType getInvocationType() {
        return invocationType;
    }

    /**
     * Sets the value of the invocationType property.
     * 
     * @param value
     *     allowed object is {@link ProvInvocationType }
     *     
     */
    public void setInvocationType(ProvInvocationType value) {
        this.invocationType = value;
    }

    /**
     * Gets the value of the isDeleted property.
     * 
     * @return
     *     possible object is {@link Boolean }
     *     
     */
    public Boolean isIsDeleted() {
        // This can return null, like isEnabled.
        return isDeleted;
    }

    /**
     * Sets the value of the isDeleted property.
     * 
     * @param value
     *     allowed object is {@link Boolean }
     *     
     */
    public void setIsDeleted(Boolean value) {
        this.isDeleted = value;
    }

    /**
     * Gets the value of the language property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * Gets the value of the lastModifiedBy property.
     * 
     * @return
     *     possible object is {@link User }
     *     
     */
    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the value of the lastModifiedBy property.
     * 
     * @param value
     *     allowed object is {@link User }
     *     
     */
    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    /**
     * Gets the value of the lastModifiedById property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getLastModifiedById() {
        return lastModifiedById;
    }

    /**
     * Sets the value of the lastModifiedById property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    /**
     * Gets the value of the lastModifiedDate property.
     * 
     * @return
     *     possible object is {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Sets the value of the lastModifiedDate property.
     * 
     * @param value
     *     allowed object is {@link XMLGregorianCalendar }
     *     
     */
    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    /**
     * Gets the value of the lastReconDateTime property.
     * 
     * @return
     *     possible object is {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastReconDateTime() {
        // The stored calendar is returned itself, not a copy. XMLGregorianCalendar is mutable, so
        // changes made by the caller alter this object.
        return lastReconDateTime;
    }

    /**
     * Sets the value of the lastReconDateTime property.
     * 
     * @param value
     *     allowed object is {@link XMLGregorianCalendar }
     *     
     */
    public void setLastReconDateTime(XMLGregorianCalendar value) {
        // The caller's instance is kept, not copied. Later changes to it by the caller show up
        // here.
        this.lastReconDateTime = value;
    }

    /**
     * Gets the value of the manageableState property.
     * 
     * @return
     *     possible object is {@link ManageableState }
     *     
     */
    public ManageableState getManageableState() {
        return manageableState;
    }

    /**
     * Sets the value of the manageableState property.
     * 
     * @param value
     *     allowed object is {@link ManageableState }
     *     
     */
    public void setManageableState(ManageableState value) {
        // Null clears the value, and the element is then marshalled as nil.
        this.manageableState = value;
    }

    /**
     * Gets the value of the masterLabel property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * Gets the value of the moduleNamespace property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getModuleNamespace() {
        return moduleNamespace;
    }

    /**
     * Sets the value of the moduleNamespace property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setModuleNamespace(String value) {
        this.moduleNamespace = value;
    }

    /**
     * Gets the value of the namedCredentialId property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getNamedCredentialId() {
        return namedCredentialId;
    }

    /**
     * Sets the value of the namedCredentialId property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setNamedCredentialId(String value) {
        this.namedCredentialId = value;
    }

    /**
     * Gets the value of the namespacePrefix property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    /**
     * Sets the value of the namespacePrefix property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setNamespacePrefix(String value) {
        this.namespacePrefix = value;
    }

    /**
     * Gets the value of the notes property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Sets the value of the notes property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setNotes(String value) {
        this.notes = value;
    }

    /**
     * Gets the value of the onUpdateAttributes property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getOnUpdateAttributes() {
        return onUpdateAttributes;
    }

    /**
     * Sets the value of the onUpdateAttributes property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setOnUpdateAttributes(String value) {
        this.onUpdateAttributes = value;
    }

    /**
     * Gets the value of the reconFilter property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getReconFilter() {
        return reconFilter;
    }

    /**
     * Sets the value of the reconFilter property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setReconFilter(String value) {
        this.reconFilter = value;
    }

    /**
     * Gets the value of the systemModstamp property.
     * 
     * @return
     *     possible object is {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    /**
     * Sets the value of the systemModstamp property.
     * 
     * @param value
     *     allowed object is {@link XMLGregorianCalendar }
     *     
     */
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

    /**
     * Gets the value of the userAccountMapping property.
     * 
     * @return
     *     possible object is {@link String }
     *     
     */
    public String getUserAccountMapping() {
        return userAccountMapping;
    }

    /**
     * Sets the value of the userAccountMapping property.
     * 
     * @param value
     *     allowed object is {@link String }
     *     
     */
    public void setUserAccountMapping(String value) {
        this.userAccountMapping = value;
    }

}
