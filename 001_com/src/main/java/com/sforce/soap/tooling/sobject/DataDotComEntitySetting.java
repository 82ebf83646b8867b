package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.CleanEntityOption;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for DataDotComEntitySetting complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataDotComEntitySetting", propOrder = {
    "allowDuplicates",
    "bypassSkippedRecords",
    "bypassTriggers",
    "bypassWorkflows",
    "cleanEntityOption",
    "cleanJobEnabled",
    "createdBy",
    "createdById",
    "createdDate",
    "developerName",
    "isDeleted",
    "isNextCleanJobFullSync",
    "language",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "masterLabel",
    "moduleNamespace",
    "salesforceEntity",
    "systemModstamp"
})
public class DataDotComEntitySetting
    extends SObject
{

    // Output order follows propOrder, not declaration order. Every field here must be listed
    // there, and a renamed field must be renamed in both places.
    @XmlElement(name = "AllowDuplicates", nillable = true)
    protected Boolean allowDuplicates;
    @XmlElement(name = "BypassSkippedRecords", nillable = true)
    protected Boolean bypassSkippedRecords;
    @XmlElement(name = "BypassTriggers", nillable = true)
    protected Boolean bypassTriggers;
    @XmlElement(name = "BypassWorkflows", nillable = true)
    protected Boolean bypassWorkflows;
    // Marshalled as an xsd:string carrying the enum constant's XML value rather than as a nested
    // element.
    @XmlElement(name = "CleanEntityOption", nillable = true)
    @XmlSchemaType(name = "string")
    protected CleanEntityOption cleanEntityOption;
    @XmlElement(name = "CleanJobEnabled", nillable = true)
    protected Boolean cleanJobEnabled;
    // createdBy and createdById are independent fields, and setting one never changes the other.
    // Callers that replace the user must keep the two in step.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written in xsd:dateTime form. A calendar whose timezone is undefined is written with no
    // offset, so the instant it names is then ambiguous.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    // Null here means the element was absent or nil, not false. Because the element is nillable, a
    // null goes out as an element with xsi:nil set.
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "IsNextCleanJobFullSync", nillable = true)
    protected Boolean isNextCleanJobFullSync;
    @XmlElement(name = "Language", nillable = true)
    protected String language;
    // The pairing rule for createdBy applies here too: this class never syncs lastModifiedBy with
    // lastModifiedById.
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    @XmlElement(name = "ModuleNamespace", nillable = true)
    protected String moduleNamespace;
    @XmlElement(name = "SalesforceEntity", nillable = true)
    protected String salesforceEntity;
    // Bound as xsd:dateTime like the other two date fields; null goes out as a nil element.
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;

    /**
     * Gets the value of the allowDuplicates property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAllowDuplicates() {
        // This getter is named with "is" but returns Boolean. JavaBeans introspection accepts "is"
        // only for primitive boolean, so it does not see this as a property getter. JAXB is
        // unaffected because it binds fields.
        return allowDuplicates;
    }

    /**
     * Sets the value of the allowDuplicates property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAllowDuplicates(Boolean value) {
        // Stores the value as given, with no check. Null is accepted and later marshals as
        // xsi:nil.
        this.allowDuplicates = value;
    }

    /**
     * Gets the value of the bypassSkippedRecords property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isBypassSkippedRecords() {
        return bypassSkippedRecords;
    }

    /**
     * Sets the value of the bypassSkippedRecords property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setBypassSkippedRecords(Boolean value) {
        this.bypassSkippedRecords = value;
    }

    /**
     * Gets the value of the bypassTriggers property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isBypassTriggers() {
        return bypassTriggers;
    }

    /**
     * Sets the value of the bypassTriggers property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setBypassTriggers(Boolean value) {
        this.bypassTriggers = value;
    }

    /**
     * Gets the value of the bypassWorkflows property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isBypassWorkflows() {
        return bypassWorkflows;
    }

    /**
     * Sets the value of the bypassWorkflows property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setBypassWorkflows(Boolean value) {
        this.bypassWorkflows = value;
    }

    /**
     * Gets the value of the cleanEntityOption property.
     * 
     * @return
     *     possible object is
     *     {@link CleanEntityOption }
     *     
     */
    public CleanEntityOption getCleanEntityOption() {
        return cleanEntityOption;
    }

    /**
     * Sets the value of the cleanEntityOption property.
     * 
     * @param value
     *     allowed object is
     *     {@link CleanEntityOption }
     *     
     */
    public void setCleanEntityOption(CleanEntityOption value) {
        this.cleanEntityOption = value;
    }

    /**
     * Gets the value of the cleanJobEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCleanJobEnabled() {
        // Null is possible and distinct from false. Callers that need a boolean must choose the
        // default themselves.
        return cleanJobEnabled;
    }

    /**
     * Sets the value of the cleanJobEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCleanJobEnabled(Boolean value) {
        this.cleanJobEnabled = value;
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
        // Returns the stored User itself, not a copy, so edits to the result change this record.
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
        // Keeps the caller's reference, so later changes to that User object are visible here.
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
        // XMLGregorianCalendar is mutable and is returned without copying, so changing the result
        // changes this record's date.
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
     * Gets the value of the isDeleted property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDeleted() {
        // Null here is not false. Test with Boolean.TRUE.equals(...) to avoid an unboxing
        // NullPointerException.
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
     * Gets the value of the isNextCleanJobFullSync property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsNextCleanJobFullSync() {
        // Null means unset, not false, since the field is nillable like the other flags.
        return isNextCleanJobFullSync;
    }

    /**
     * Sets the value of the isNextCleanJobFullSync property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsNextCleanJobFullSync(Boolean value) {
        this.isNextCleanJobFullSync = value;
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
        // Keeps the caller's calendar reference, so mutating it afterwards alters this field too.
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
     * Gets the value of the salesforceEntity property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSalesforceEntity() {
        // Plain string with no format check here; whatever is set is marshalled unchanged.
        return salesforceEntity;
    }

    /**
     * Sets the value of the salesforceEntity property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSalesforceEntity(String value) {
        this.salesforceEntity = value;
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
        // The sharing rule for the other dates applies here too: the stored calendar is returned,
        // not a copy.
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
