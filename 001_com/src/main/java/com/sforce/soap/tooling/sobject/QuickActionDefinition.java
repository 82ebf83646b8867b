package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ManageableState;
import com.sforce.soap.tooling.QuickActionLabel;
import com.sforce.soap.tooling.QuickActionType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Fields, not accessors, are bound, so unmarshalling assigns fields directly and setters are not
 * called. propOrder decides the element sequence. Any bound field left out of it makes JAXB
 * context creation fail, so new fields must be added to the list too. Fields from SObject are
 * written ahead of these.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuickActionDefinition", propOrder = {
    "allManagedPackageMemberId",
    "createdBy",
    "createdById",
    "createdDate",
    "description",
    "developerName",
    "entityDefinition",
    "entityDefinitionId",
    "height",
    "icon",
    "iconId",
    "isDeleted",
    "label",
    "language",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "manageableState",
    "masterLabel",
    "moduleNamespace",
    "namespacePrefix",
    "optionsCreateFeedItem",
    "sobjectType",
    "standardLabel",
    "successMessage",
    "systemModstamp",
    "targetField",
    "targetRecordType",
    "targetRecordTypeId",
    "targetSobjectType",
    "type",
    "width"
})
public class QuickActionDefinition
    extends SObject
{

    // Every element is nillable. A null field becomes an element marked xsi:nil instead of being
    // omitted, and nil reads back as null.
    @XmlElement(name = "AllManagedPackageMemberId", nillable = true)
    protected String allManagedPackageMemberId;
    // The createdBy object and the createdById string are separate fields. Setting one leaves the
    // other unchanged.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // Written as xs:dateTime. A calendar without a timezone produces a value without an offset.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    // entityDefinition and entityDefinitionId are independent. Neither setter fills in or clears
    // the other.
    @XmlElement(name = "EntityDefinition", nillable = true)
    protected EntityDefinition entityDefinition;
    @XmlElement(name = "EntityDefinitionId", nillable = true)
    protected String entityDefinitionId;
    // Integer rather than int, so null means the element was absent or nil. No range check is
    // applied here, so zero or negative values are stored as given.
    @XmlElement(name = "Height", nillable = true)
    protected Integer height;
    // The icon object and iconId string are not kept in sync. Either may be set alone.
    @XmlElement(name = "Icon", nillable = true)
    protected StaticResource icon;
    @XmlElement(name = "IconId", nillable = true)
    protected String iconId;
    // Boolean wrapper that may be null. Unboxing isIsDeleted() without a check throws
    // NullPointerException.
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "Label", nillable = true)
    protected String label;
    @XmlElement(name = "Language", nillable = true)
    protected String language;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // The enum is written as its string value because of the string schema type. An element whose
    // text matches no constant cannot be mapped to one.
    @XmlElement(name = "ManageableState", nillable = true)
    @XmlSchemaType(name = "string")
    protected ManageableState manageableState;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    @XmlElement(name = "ModuleNamespace", nillable = true)
    protected String moduleNamespace;
    @XmlElement(name = "NamespacePrefix", nillable = true)
    protected String namespacePrefix;
    // Nullable Boolean. Its getter uses the "is" prefix but returns the wrapper, not a primitive.
    @XmlElement(name = "OptionsCreateFeedItem", nillable = true)
    protected Boolean optionsCreateFeedItem;
    @XmlElement(name = "SobjectType", nillable = true)
    protected String sobjectType;
    // This enum is also written as a plain string value. null leaves the element nil.
    @XmlElement(name = "StandardLabel", nillable = true)
    @XmlSchemaType(name = "string")
    protected QuickActionLabel standardLabel;
    @XmlElement(name = "SuccessMessage", nillable = true)
    protected String successMessage;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;
    @XmlElement(name = "TargetField", nillable = true)
    protected String targetField;
    // targetRecordType and targetRecordTypeId are separate fields. Setting one does not update the
    // other.
    @XmlElement(name = "TargetRecordType", nillable = true)
    protected RecordType targetRecordType;
    @XmlElement(name = "TargetRecordTypeId", nillable = true)
    protected String targetRecordTypeId;
    @XmlElement(name = "TargetSobjectType", nillable = true)
    protected String targetSobjectType;
    // The enum is written as a string. The property is named type, so its accessors are getType
    // and setType.
    @XmlElement(name = "Type", nillable = true)
    @XmlSchemaType(name = "string")
    protected QuickActionType type;
    // Integer wrapper: null when absent or nil. Like height, it is stored without any range check.
    @XmlElement(name = "Width", nillable = true)
    protected Integer width;

    /**
     * Gets the value of the allManagedPackageMemberId property.

     * 
     */
    public String getAllManagedPackageMemberId() {
        return allManagedPackageMemberId;
    }

    /**
     * Sets the value of the allManagedPackageMemberId property.

     * 
     */
    public void setAllManagedPackageMemberId(String value) {
        this.allManagedPackageMemberId = value;
    }

    /**
     * Gets the value of the createdBy property.

     * 
     */
    public User getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the value of the createdBy property.

     * 
     */
    public void setCreatedBy(User value) {
        this.createdBy = value;
    }

    /**
     * Gets the value of the createdById property.

     * 
     */
    public String getCreatedById() {
        return createdById;
    }

    /**
     * Sets the value of the createdById property.

     * 
     */
    public void setCreatedById(String value) {
        this.createdById = value;
    }

    /**
     * Gets the value of the createdDate property.

     * 
     */
    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    /**
     * Sets the value of the createdDate property.

     * 
     */
    public void setCreatedDate(XMLGregorianCalendar value) {
        // The setter stores the caller's mutable calendar instance, not a copy, so later changes
        // to it are visible through this object.
        this.createdDate = value;
    }

    /**
     * Gets the value of the description property.

     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.

     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the developerName property.

     * 
     */
    public String getDeveloperName() {
        return developerName;
    }

    /**
     * Sets the value of the developerName property.

     * 
     */
    public void setDeveloperName(String value) {
        this.developerName = value;
    }

    /**
     * Gets the value of the entityDefinition property.

     * 
     */
    public EntityDefinition getEntityDefinition() {
        return entityDefinition;
    }

    /**
     * Sets the value of the entityDefinition property.

     * 
     */
    public void setEntityDefinition(EntityDefinition value) {
        this.entityDefinition = value;
    }

    /**
     * Gets the value of the entityDefinitionId property.

     * 
     */
    public String getEntityDefinitionId() {
        return entityDefinitionId;
    }

    /**
     * Sets the value of the entityDefinitionId property.

     * 
     */
    public void setEntityDefinitionId(String value) {
        this.entityDefinitionId = value;
    }

    /**
     * Gets the value of the height property.

     * 
     */
    public Integer getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.

     * 
     */
    public void setHeight(Integer value) {
        this.height = value;
    }

    /**
     * Gets the value of the icon property.

     * 
     */
    public StaticResource getIcon() {
        return icon;
    }

    /**
     * Sets the value of the icon property.

     * 
     */
    public void setIcon(StaticResource value) {
        this.icon = value;
    }

    /**
     * Gets the value of the iconId property.

     * 
     */
    public String getIconId() {
        return iconId;
    }

    /**
     * Sets the value of the iconId property.

     * 
     */
    public void setIconId(String value) {
        this.iconId = value;
    }

    /**
     * Gets the value of the isDeleted property.

     * 
     */
    public Boolean isIsDeleted() {
        // The name is "is" plus the field name isDeleted, hence the doubled prefix. The result may
        // be null.
        return isDeleted;
    }

    /**
     * Sets the value of the isDeleted property.

     * 
     */
    public void setIsDeleted(Boolean value) {
        this.isDeleted = value;
    }

    /**
     * Gets the value of the label property.

     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.

     * 
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the language property.

     * 
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.

     * 
     */
    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * Gets the value of the lastModifiedBy property.

     * 
     */
    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Sets the value of the lastModifiedBy property.

     * 
     */
    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    /**
     * Gets the value of the lastModifiedById property.

     * 
     */
    public String getLastModifiedById() {
        return lastModifiedById;
    }

    /**
     * Sets the value of the lastModifiedById property.

     * 
     */
    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    /**
     * Gets the value of the lastModifiedDate property.

     * 
     */
    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Sets the value of the lastModifiedDate property.

     * 
     */
    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    /**
     * Gets the value of the manageableState property.

     * 
     */
    public ManageableState getManageableState() {
        return manageableState;
    }

    /**
     * Sets the value of the manageableState property.

     * 
     */
    public void setManageableState(ManageableState value) {
        this.manageableState = value;
    }

    /**
     * Gets the value of the masterLabel property.

     * 
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * Sets the value of the masterLabel property.

     * 
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * Gets the value of the moduleNamespace property.

     * 
     */
    public String getModuleNamespace() {
        return moduleNamespace;
    }

    /**
     * Sets the value of the moduleNamespace property.

     * 
     */
    public void setModuleNamespace(String value) {
        this.moduleNamespace = value;
    }

    /**
     * Gets the value of the namespacePrefix property.

     * 
     */
    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    /**
     * Sets the value of the namespacePrefix property.

     * 
     */
    public void setNamespacePrefix(String value) {
        this.namespacePrefix = value;
    }

    /**
     * Gets the value of the optionsCreateFeedItem property.

     * 
     */
    public Boolean isOptionsCreateFeedItem() {
        return optionsCreateFeedItem;
    }

    /**
     * Sets the value of the optionsCreateFeedItem property.

     * 
     */
    public void setOptionsCreateFeedItem(Boolean value) {
        this.optionsCreateFeedItem = value;
    }

    /**
     * Gets the value of the sobjectType property.

     * 
     */
    public String getSobjectType() {
        return sobjectType;
    }

    /**
     * Sets the value of the sobjectType property.

     * 
     */
    public void setSobjectType(String value) {
        this.sobjectType = value;
    }

    /**
     * Gets the value of the standardLabel property.

     * 
     */
    public QuickActionLabel getStandardLabel() {
        return standardLabel;
    }

    /**
     * Sets the value of the standardLabel property.

     * 
     */
    public void setStandardLabel(QuickActionLabel value) {
        this.standardLabel = value;
    }

    /**
     * Gets the value of the successMessage property.

     * 
     */
    public String getSuccessMessage() {
        return successMessage;
    }

    /**
     * Sets the value of the successMessage property.

     * 
     */
    public void setSuccessMessage(String value) {
        this.successMessage = value;
    }

    /**
     * Gets the value of the systemModstamp property.

     * 
     */
    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    /**
     * Sets the value of the systemModstamp property.

     * 
     */
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

    /**
     * Gets the value of the targetField property.

     * 
     */
    public String getTargetField() {
        return targetField;
    }

    /**
     * Sets the value of the targetField property.

     * 
     */
    public void setTargetField(String value) {
        this.targetField = value;
    }

    /**
     * Gets the value of the targetRecordType property.

     * 
     */
    public RecordType getTargetRecordType() {
        return targetRecordType;
    }

    /**
     * Sets the value of the targetRecordType property.

     * 
     */
    public void setTargetRecordType(RecordType value) {
        this.targetRecordType = value;
    }

    /**
     * Gets the value of the targetRecordTypeId property.

     * 
     */
    public String getTargetRecordTypeId() {
        return targetRecordTypeId;
    }

    /**
     * Sets the value of the targetRecordTypeId property.

     * 
     */
    public void setTargetRecordTypeId(String value) {
        this.targetRecordTypeId = value;
    }

    /**
     * Gets the value of the targetSobjectType property.

     * 
     */
    public String getTargetSobjectType() {
        return targetSobjectType;
    }

    /**
     * Sets the value of the targetSobjectType property.

     * 
     */
    public void setTargetSobjectType(String value) {
        this.targetSobjectType = value;
    }

    /**
     * Gets the value of the type property.

     * 
     */
    public QuickActionType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.

     * 
     */
    public void setType(QuickActionType value) {
        this.type = value;
    }

    /**
     * Gets the value of the width property.

     * 
     */
    public Integer getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.

     * 
     */
    public void setWidth(Integer value) {
        this.width = value;
    }

}
