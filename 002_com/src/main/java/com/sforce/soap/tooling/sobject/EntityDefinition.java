package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.DeploymentStatus;
import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for EntityDefinition complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntityDefinition", propOrder = {
    "apexTriggers",
    "assignmentRules",
    "autoResponseRules",
    "businessProcesses",
    "childRelationships",
    "compactLayouts",
    "createdBy",
    "createdById",
    "createdDate",
    "customFields",
    "defaultCompactLayoutId",
    "defaultImplementation",
    "deploymentStatus",
    "description",
    "detailUrl",
    "developerName",
    "durableId",
    "editDefinitionUrl",
    "editUrl",
    "extendedBy",
    "extendsInterfaces",
    "externalSharingModel",
    "fieldSets",
    "fields",
    "formulaVariables",
    "fullName",
    "globalVariableTypes",
    "hasSubtypes",
    "helpSettingPageName",
    "helpSettingPageUrl",
    "iconUrl",
    "implementedBy",
    "implementsInterfaces",
    "internalSharingModel",
    "isActivityTrackable",
    "isApexTriggerable",
    "isAutoActivityCaptureEnabled",
    "isBulkApiAccessAllowed",
    "isCloneable",
    "isCompactLayoutable",
    "isCustomSetting",
    "isCustomizable",
    "isDeepCloneable",
    "isDeprecatedAndHidden",
    "isEverCreatable",
    "isEverDeletable",
    "isEverUpdatable",
    "isFeedEnabled",
    "isFieldHistoryTracked",
    "isFlsEnabled",
    "isIdEnabled",
    "isInterface",
    "isLayoutable",
    "isMruEnabled",
    "isProcessEnabled",
    "isQueryable",
    "isReplicateable",
    "isReportingEnabled",
    "isRetrieveable",
    "isSearchLayoutable",
    "isSearchable",
    "isSharingAllowed",
    "isStreamingApiAccessAllowed",
    "isSubtype",
    "isTriggerable",
    "isWorkflowEnabled",
    "keyPrefix",
    "label",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "layouts",
    "limits",
    "lookupFilters",
    "masterLabel",
    "namespacePrefix",
    "newUrl",
    "overridesOfTypeEntity",
    "ownerChangeOptions",
    "particles",
    "pluralLabel",
    "postTemplates",
    "publisherId",
    "qualifiedApiName",
    "quickActionDefinitions",
    "recordTypes",
    "relatedListDefinitions",
    "relationshipDomains",
    "runningUserEntityAccessId",
    "searchLayouts",
    "standardActions",
    "validationRules",
    "webLinks",
    "workflowAlerts",
    "workflowFieldUpdates",
    "workflowOutboundMessages",
    "workflowTasks"
})
public class EntityDefinition
    extends SObject
{

    // Because the class uses field access, JAXB reads and writes these fields directly and never
    // calls the getters or setters below. Logic added to an accessor therefore has no effect on
    // marshalling or unmarshalling. Every bound field must appear in the propOrder list under its
    // exact Java name, and every name in that list must match a field. A field added without an
    // entry, or an entry left behind after its field is removed, makes JAXB context creation fail.
    // The propOrder list, not the order of declarations here, sets the element order on output.
    // These elements come after those bound in SObject. The XML element name comes from each name
    // attribute, such as ApexTriggers, not from the Java field name. Renaming a field therefore
    // leaves the wire format unchanged, while editing a name attribute changes which element is
    // read and written.
    @XmlElement(name = "ApexTriggers", nillable = true)
    protected QueryResult apexTriggers;
    // Every element in this class is nillable. A null field is written as an element marked
    // xsi:nil="true" rather than left out, so a marshalled EntityDefinition carries all of these
    // elements even when most are null. When reading, a nil element and a missing element both
    // leave the field null. Null alone cannot tell a caller which of the two was received.
    @XmlElement(name = "AssignmentRules", nillable = true)
    protected QueryResult assignmentRules;
    @XmlElement(name = "AutoResponseRules", nillable = true)
    protected QueryResult autoResponseRules;
    @XmlElement(name = "BusinessProcesses", nillable = true)
    protected QueryResult businessProcesses;
    // The QueryResult fields stay null unless the incoming document fills them. Code that walks a
    // related set must check for null before use, because nothing here substitutes an empty
    // result.
    @XmlElement(name = "ChildRelationships", nillable = true)
    protected QueryResult childRelationships;
    @XmlElement(name = "CompactLayouts", nillable = true)
    protected QueryResult compactLayouts;
    // createdBy and createdById are separate fields with separate setters, and neither setter
    // touches the other. They can disagree when only one is set, and code must not assume one can
    // be derived from the other here.
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    // The dateTime schema type makes JAXB write this value in xsd:dateTime form. This class does
    // not normalise the time zone. Whatever offset the calendar holds, or the lack of one, is
    // carried through as is.
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "CustomFields", nillable = true)
    protected QueryResult customFields;
    @XmlElement(name = "DefaultCompactLayoutId", nillable = true)
    protected String defaultCompactLayoutId;
    @XmlElement(name = "DefaultImplementation", nillable = true)
    protected String defaultImplementation;
    // The string schema type binds the DeploymentStatus enum to its textual XML value rather than
    // to an ordinal. Reordering the enum constants does not change what is written.
    @XmlElement(name = "DeploymentStatus", nillable = true)
    @XmlSchemaType(name = "string")
    protected DeploymentStatus deploymentStatus;
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DetailUrl", nillable = true)
    protected String detailUrl;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    // durableId, developerName, fullName and qualifiedApiName are independent strings. None is
    // computed from another in this class, so each must be set on its own when building an
    // instance by hand.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "EditDefinitionUrl", nillable = true)
    protected String editDefinitionUrl;
    @XmlElement(name = "EditUrl", nillable = true)
    protected String editUrl;
    @XmlElement(name = "ExtendedBy", nillable = true)
    protected String extendedBy;
    @XmlElement(name = "ExtendsInterfaces", nillable = true)
    protected String extendsInterfaces;
    @XmlElement(name = "ExternalSharingModel", nillable = true)
    protected String externalSharingModel;
    @XmlElement(name = "FieldSets", nillable = true)
    protected QueryResult fieldSets;
    @XmlElement(name = "Fields", nillable = true)
    protected QueryResult fields;
    @XmlElement(name = "FormulaVariables", nillable = true)
    protected QueryResult formulaVariables;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "GlobalVariableTypes", nillable = true)
    protected QueryResult globalVariableTypes;
    // hasSubtypes is a Boolean, not a boolean, so it has three states: true, false and null. Null
    // means the element was absent or nil. Because the wrapper type is used, its accessor is
    // isHasSubtypes. The standard java.beans introspection only accepts an is-prefixed reader for
    // a primitive boolean, so bean tools see this property as having a setter but no getter.
    @XmlElement(name = "HasSubtypes", nillable = true)
    protected Boolean hasSubtypes;
    @XmlElement(name = "HelpSettingPageName", nillable = true)
    protected String helpSettingPageName;
    @XmlElement(name = "HelpSettingPageUrl", nillable = true)
    protected String helpSettingPageUrl;
    @XmlElement(name = "IconUrl", nillable = true)
    protected String iconUrl;
    @XmlElement(name = "ImplementedBy", nillable = true)
    protected String implementedBy;
    @XmlElement(name = "ImplementsInterfaces", nillable = true)
    protected String implementsInterfaces;
    @XmlElement(name = "InternalSharingModel", nillable = true)
    protected String internalSharingModel;
    // The flags from here on keep the Is prefix in both the element name and the Java field name.
    // Their readers are therefore named isIsActivityTrackable and so on, while their writers are
    // named setIsActivityTrackable. As with hasSubtypes, the Boolean wrapper type means java.beans
    // introspection does not pair these readers with their writers.
    @XmlElement(name = "IsActivityTrackable", nillable = true)
    protected Boolean isActivityTrackable;
    @XmlElement(name = "IsApexTriggerable", nillable = true)
    protected Boolean isApexTriggerable;
    @XmlElement(name = "IsAutoActivityCaptureEnabled", nillable = true)
    protected Boolean isAutoActivityCaptureEnabled;
    @XmlElement(name = "IsBulkApiAccessAllowed", nillable = true)
    protected Boolean isBulkApiAccessAllowed;
    @XmlElement(name = "IsCloneable", nillable = true)
    protected Boolean isCloneable;
    @XmlElement(name = "IsCompactLayoutable", nillable = true)
    protected Boolean isCompactLayoutable;
    // isCustomSetting and isCustomizable are separate flags bound to separate elements. A change
    // to one never implies a change to the other in this class.
    @XmlElement(name = "IsCustomSetting", nillable = true)
    protected Boolean isCustomSetting;
    @XmlElement(name = "IsCustomizable", nillable = true)
    protected Boolean isCustomizable;
    @XmlElement(name = "IsDeepCloneable", nillable = true)
    protected Boolean isDeepCloneable;
    @XmlElement(name = "IsDeprecatedAndHidden", nillable = true)
    protected Boolean isDeprecatedAndHidden;
    // The IsEverCreatable, IsEverDeletable and IsEverUpdatable flags are held independently. No
    // check here keeps them consistent with each other or with the other capability flags.
    @XmlElement(name = "IsEverCreatable", nillable = true)
    protected Boolean isEverCreatable;
    @XmlElement(name = "IsEverDeletable", nillable = true)
    protected Boolean isEverDeletable;
    @XmlElement(name = "IsEverUpdatable", nillable = true)
    protected Boolean isEverUpdatable;
    @XmlElement(name = "IsFeedEnabled", nillable = true)
    protected Boolean isFeedEnabled;
    @XmlElement(name = "IsFieldHistoryTracked", nillable = true)
    protected Boolean isFieldHistoryTracked;
    @XmlElement(name = "IsFlsEnabled", nillable = true)
    protected Boolean isFlsEnabled;
    @XmlElement(name = "IsIdEnabled", nillable = true)
    protected Boolean isIdEnabled;
    @XmlElement(name = "IsInterface", nillable = true)
    protected Boolean isInterface;
    @XmlElement(name = "IsLayoutable", nillable = true)
    protected Boolean isLayoutable;
    @XmlElement(name = "IsMruEnabled", nillable = true)
    protected Boolean isMruEnabled;
    @XmlElement(name = "IsProcessEnabled", nillable = true)
    protected Boolean isProcessEnabled;
    @XmlElement(name = "IsQueryable", nillable = true)
    protected Boolean isQueryable;
    @XmlElement(name = "IsReplicateable", nillable = true)
    protected Boolean isReplicateable;
    @XmlElement(name = "IsReportingEnabled", nillable = true)
    protected Boolean isReportingEnabled;
    @XmlElement(name = "IsRetrieveable", nillable = true)
    protected Boolean isRetrieveable;
    @XmlElement(name = "IsSearchLayoutable", nillable = true)
    protected Boolean isSearchLayoutable;
    @XmlElement(name = "IsSearchable", nillable = true)
    protected Boolean isSearchable;
    @XmlElement(name = "IsSharingAllowed", nillable = true)
    protected Boolean isSharingAllowed;
    @XmlElement(name = "IsStreamingApiAccessAllowed", nillable = true)
    protected Boolean isStreamingApiAccessAllowed;
    @XmlElement(name = "IsSubtype", nillable = true)
    protected Boolean isSubtype;
    @XmlElement(name = "IsTriggerable", nillable = true)
    protected Boolean isTriggerable;
    @XmlElement(name = "IsWorkflowEnabled", nillable = true)
    protected Boolean isWorkflowEnabled;
    // keyPrefix is stored as received, with no length or character check in this class.
    @XmlElement(name = "KeyPrefix", nillable = true)
    protected String keyPrefix;
    // label, masterLabel and pluralLabel are three unrelated fields. Setting label leaves the
    // other two untouched.
    @XmlElement(name = "Label", nillable = true)
    protected String label;
    // lastModifiedBy and lastModifiedById follow the same rule as the created pair: two fields,
    // two setters, and no synchronisation between them.
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    // Like createdDate, this value is written in xsd:dateTime form and keeps whatever time zone
    // the calendar carries.
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    @XmlElement(name = "Layouts", nillable = true)
    protected QueryResult layouts;
    @XmlElement(name = "Limits", nillable = true)
    protected QueryResult limits;
    @XmlElement(name = "LookupFilters", nillable = true)
    protected QueryResult lookupFilters;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    @XmlElement(name = "NamespacePrefix", nillable = true)
    protected String namespacePrefix;
    @XmlElement(name = "NewUrl", nillable = true)
    protected String newUrl;
    @XmlElement(name = "OverridesOfTypeEntity", nillable = true)
    protected QueryResult overridesOfTypeEntity;
    @XmlElement(name = "OwnerChangeOptions", nillable = true)
    protected QueryResult ownerChangeOptions;
    @XmlElement(name = "Particles", nillable = true)
    protected QueryResult particles;
    @XmlElement(name = "PluralLabel", nillable = true)
    protected String pluralLabel;
    @XmlElement(name = "PostTemplates", nillable = true)
    protected QueryResult postTemplates;
    // publisherId and runningUserEntityAccessId are plain strings with no format check here. Any
    // value, including an empty string, is stored and written back unchanged.
    @XmlElement(name = "PublisherId", nillable = true)
    protected String publisherId;
    @XmlElement(name = "QualifiedApiName", nillable = true)
    protected String qualifiedApiName;
    @XmlElement(name = "QuickActionDefinitions", nillable = true)
    protected QueryResult quickActionDefinitions;
    @XmlElement(name = "RecordTypes", nillable = true)
    protected QueryResult recordTypes;
    @XmlElement(name = "RelatedListDefinitions", nillable = true)
    protected QueryResult relatedListDefinitions;
    @XmlElement(name = "RelationshipDomains", nillable = true)
    protected QueryResult relationshipDomains;
    @XmlElement(name = "RunningUserEntityAccessId", nillable = true)
    protected String runningUserEntityAccessId;
    @XmlElement(name = "SearchLayouts", nillable = true)
    protected QueryResult searchLayouts;
    @XmlElement(name = "StandardActions", nillable = true)
    protected QueryResult standardActions;
    @XmlElement(name = "ValidationRules", nillable = true)
    protected QueryResult validationRules;
    @XmlElement(name = "WebLinks", nillable = true)
    protected QueryResult webLinks;
    @XmlElement(name = "WorkflowAlerts", nillable = true)
    protected QueryResult workflowAlerts;
    @XmlElement(name = "WorkflowFieldUpdates", nillable = true)
    protected QueryResult workflowFieldUpdates;
    @XmlElement(name = "WorkflowOutboundMessages", nillable = true)
    protected QueryResult workflowOutboundMessages;
    @XmlElement(name = "WorkflowTasks", nillable = true)
    protected QueryResult workflowTasks;

    /**
     * Gets the value of the apexTriggers property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getApexTriggers() {
        // Returns the stored QueryResult reference itself, not a copy. Changes made through the
        // returned object are visible in this EntityDefinition and are written out on the next
        // marshal.
        return apexTriggers;
    }

    /**
     * Sets the value of the apexTriggers property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setApexTriggers(QueryResult value) {
        // Stores the given reference without copying or checking it. Null is accepted and is later
        // written as a nil element rather than omitted.
        this.apexTriggers = value;
    }

    /**
     * Gets the value of the assignmentRules property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getAssignmentRules() {
        return assignmentRules;
    }

    /**
     * Sets the value of the assignmentRules property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setAssignmentRules(QueryResult value) {
        this.assignmentRules = value;
    }

    /**
     * Gets the value of the autoResponseRules property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getAutoResponseRules() {
        return autoResponseRules;
    }

    /**
     * Sets the value of the autoResponseRules property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setAutoResponseRules(QueryResult value) {
        this.autoResponseRules = value;
    }

    /**
     * Gets the value of the businessProcesses property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getBusinessProcesses() {
        return businessProcesses;
    }

    /**
     * Sets the value of the businessProcesses property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setBusinessProcesses(QueryResult value) {
        this.businessProcesses = value;
    }

    /**
     * Gets the value of the childRelationships property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getChildRelationships() {
        return childRelationships;
    }

    /**
     * Sets the value of the childRelationships property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setChildRelationships(QueryResult value) {
        this.childRelationships = value;
    }

    /**
     * Gets the value of the compactLayouts property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getCompactLayouts() {
        return compactLayouts;
    }

    /**
     * Sets the value of the compactLayouts property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setCompactLayouts(QueryResult value) {
        this.compactLayouts = value;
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
        // Returns the stored User reference, so changes made through it affect this object.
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
        // Replacing createdBy leaves createdById as it was. Set both when the two must agree.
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
        // The identifier is stored verbatim. No length, prefix or character check happens here.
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
        // XMLGregorianCalendar is mutable, and this returns the stored instance. Adjusting the
        // returned calendar changes createdDate on this object as well.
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
        // The calendar is kept by reference. If the caller changes it after this call, createdDate
        // changes with it.
        this.createdDate = value;
    }

    /**
     * Gets the value of the customFields property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getCustomFields() {
        return customFields;
    }

    /**
     * Sets the value of the customFields property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setCustomFields(QueryResult value) {
        this.customFields = value;
    }

    /**
     * Gets the value of the defaultCompactLayoutId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultCompactLayoutId() {
        return defaultCompactLayoutId;
    }

    /**
     * Sets the value of the defaultCompactLayoutId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultCompactLayoutId(String value) {
        this.defaultCompactLayoutId = value;
    }

    /**
     * Gets the value of the defaultImplementation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultImplementation() {
        return defaultImplementation;
    }

    /**
     * Sets the value of the defaultImplementation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultImplementation(String value) {
        this.defaultImplementation = value;
    }

    /**
     * Gets the value of the deploymentStatus property.
     * 
     * @return
     *     possible object is
     *     {@link DeploymentStatus }
     *     
     */
    public DeploymentStatus getDeploymentStatus() {
        return deploymentStatus;
    }

    /**
     * Sets the value of the deploymentStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeploymentStatus }
     *     
     */
    public void setDeploymentStatus(DeploymentStatus value) {
        // Null is allowed and marshals as a nil DeploymentStatus element.
        this.deploymentStatus = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the detailUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * Sets the value of the detailUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDetailUrl(String value) {
        this.detailUrl = value;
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
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the editDefinitionUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEditDefinitionUrl() {
        return editDefinitionUrl;
    }

    /**
     * Sets the value of the editDefinitionUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEditDefinitionUrl(String value) {
        this.editDefinitionUrl = value;
    }

    /**
     * Gets the value of the editUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEditUrl() {
        return editUrl;
    }

    /**
     * Sets the value of the editUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEditUrl(String value) {
        this.editUrl = value;
    }

    /**
     * Gets the value of the extendedBy property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtendedBy() {
        return extendedBy;
    }

    /**
     * Sets the value of the extendedBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtendedBy(String value) {
        this.extendedBy = value;
    }

    /**
     * Gets the value of the extendsInterfaces property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtendsInterfaces() {
        return extendsInterfaces;
    }

    /**
     * Sets the value of the extendsInterfaces property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtendsInterfaces(String value) {
        this.extendsInterfaces = value;
    }

    /**
     * Gets the value of the externalSharingModel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExternalSharingModel() {
        return externalSharingModel;
    }

    /**
     * Sets the value of the externalSharingModel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExternalSharingModel(String value) {
        this.externalSharingModel = value;
    }

    /**
     * Gets the value of the fieldSets property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getFieldSets() {
        return fieldSets;
    }

    /**
     * Sets the value of the fieldSets property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setFieldSets(QueryResult value) {
        this.fieldSets = value;
    }

    /**
     * Gets the value of the fields property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getFields() {
        // fields and customFields are held in separate QueryResult fields. Setting one does not
        // fill or clear the other.
        return fields;
    }

    /**
     * Sets the value of the fields property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setFields(QueryResult value) {
        this.fields = value;
    }

    /**
     * Gets the value of the formulaVariables property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getFormulaVariables() {
        return formulaVariables;
    }

    /**
     * Sets the value of the formulaVariables property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setFormulaVariables(QueryResult value) {
        this.formulaVariables = value;
    }

    /**
     * Gets the value of the fullName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the globalVariableTypes property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getGlobalVariableTypes() {
        return globalVariableTypes;
    }

    /**
     * Sets the value of the globalVariableTypes property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setGlobalVariableTypes(QueryResult value) {
        this.globalVariableTypes = value;
    }

    /**
     * Gets the value of the hasSubtypes property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isHasSubtypes() {
        // Can return null. Unboxing directly, as in if (def.isHasSubtypes()), throws
        // NullPointerException when the element was absent or nil. Boolean.TRUE.equals(...) treats
        // null as false.
        return hasSubtypes;
    }

    /**
     * Sets the value of the hasSubtypes property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setHasSubtypes(Boolean value) {
        // Passing null clears the flag to its third state, which marshals as a nil element rather
        // than as false.
        this.hasSubtypes = value;
    }

    /**
     * Gets the value of the helpSettingPageName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHelpSettingPageName() {
        return helpSettingPageName;
    }

    /**
     * Sets the value of the helpSettingPageName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHelpSettingPageName(String value) {
        this.helpSettingPageName = value;
    }

    /**
     * Gets the value of the helpSettingPageUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHelpSettingPageUrl() {
        return helpSettingPageUrl;
    }

    /**
     * Sets the value of the helpSettingPageUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHelpSettingPageUrl(String value) {
        this.helpSettingPageUrl = value;
    }

    /**
     * Gets the value of the iconUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Sets the value of the iconUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIconUrl(String value) {
        this.iconUrl = value;
    }

    /**
     * Gets the value of the implementedBy property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImplementedBy() {
        return implementedBy;
    }

    /**
     * Sets the value of the implementedBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImplementedBy(String value) {
        this.implementedBy = value;
    }

    /**
     * Gets the value of the implementsInterfaces property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImplementsInterfaces() {
        return implementsInterfaces;
    }

    /**
     * Sets the value of the implementsInterfaces property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImplementsInterfaces(String value) {
        this.implementsInterfaces = value;
    }

    /**
     * Gets the value of the internalSharingModel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInternalSharingModel() {
        return internalSharingModel;
    }

    /**
     * Sets the value of the internalSharingModel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInternalSharingModel(String value) {
        this.internalSharingModel = value;
    }

    /**
     * Gets the value of the isActivityTrackable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsActivityTrackable() {
        // May be null for the reasons given at the field. Every Is-prefixed reader in this class
        // shares this behaviour, so callers needing a primitive must decide how null maps.
        return isActivityTrackable;
    }

    /**
     * Sets the value of the isActivityTrackable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsActivityTrackable(Boolean value) {
        // Accepts null, which marshals as nil. None of the flag setters in this class checks or
        // derives any other flag.
        this.isActivityTrackable = value;
    }

    /**
     * Gets the value of the isApexTriggerable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsApexTriggerable() {
        return isApexTriggerable;
    }

    /**
     * Sets the value of the isApexTriggerable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsApexTriggerable(Boolean value) {
        this.isApexTriggerable = value;
    }

    /**
     * Gets the value of the isAutoActivityCaptureEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsAutoActivityCaptureEnabled() {
        return isAutoActivityCaptureEnabled;
    }

    /**
     * Sets the value of the isAutoActivityCaptureEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsAutoActivityCaptureEnabled(Boolean value) {
        this.isAutoActivityCaptureEnabled = value;
    }

    /**
     * Gets the value of the isBulkApiAccessAllowed property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsBulkApiAccessAllowed() {
        return isBulkApiAccessAllowed;
    }

    /**
     * Sets the value of the isBulkApiAccessAllowed property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsBulkApiAccessAllowed(Boolean value) {
        this.isBulkApiAccessAllowed = value;
    }

    /**
     * Gets the value of the isCloneable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCloneable() {
        return isCloneable;
    }

    /**
     * Sets the value of the isCloneable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCloneable(Boolean value) {
        this.isCloneable = value;
    }

    /**
     * Gets the value of the isCompactLayoutable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCompactLayoutable() {
        return isCompactLayoutable;
    }

    /**
     * Sets the value of the isCompactLayoutable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCompactLayoutable(Boolean value) {
        this.isCompactLayoutable = value;
    }

    /**
     * Gets the value of the isCustomSetting property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCustomSetting() {
        return isCustomSetting;
    }

    /**
     * Sets the value of the isCustomSetting property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCustomSetting(Boolean value) {
        this.isCustomSetting = value;
    }

    /**
     * Gets the value of the isCustomizable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCustomizable() {
        return isCustomizable;
    }

    /**
     * Sets the value of the isCustomizable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCustomizable(Boolean value) {
        this.isCustomizable = value;
    }

    /**
     * Gets the value of the isDeepCloneable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDeepCloneable() {
        return isDeepCloneable;
    }

    /**
     * Sets the value of the isDeepCloneable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsDeepCloneable(Boolean value) {
        this.isDeepCloneable = value;
    }

    /**
     * Gets the value of the isDeprecatedAndHidden property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDeprecatedAndHidden() {
        return isDeprecatedAndHidden;
    }

    /**
     * Sets the value of the isDeprecatedAndHidden property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsDeprecatedAndHidden(Boolean value) {
        this.isDeprecatedAndHidden = value;
    }

    /**
     * Gets the value of the isEverCreatable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsEverCreatable() {
        return isEverCreatable;
    }

    /**
     * Sets the value of the isEverCreatable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsEverCreatable(Boolean value) {
        this.isEverCreatable = value;
    }

    /**
     * Gets the value of the isEverDeletable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsEverDeletable() {
        return isEverDeletable;
    }

    /**
     * Sets the value of the isEverDeletable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsEverDeletable(Boolean value) {
        this.isEverDeletable = value;
    }

    /**
     * Gets the value of the isEverUpdatable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsEverUpdatable() {
        return isEverUpdatable;
    }

    /**
     * Sets the value of the isEverUpdatable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsEverUpdatable(Boolean value) {
        this.isEverUpdatable = value;
    }

    /**
     * Gets the value of the isFeedEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsFeedEnabled() {
        return isFeedEnabled;
    }

    /**
     * Sets the value of the isFeedEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsFeedEnabled(Boolean value) {
        this.isFeedEnabled = value;
    }

    /**
     * Gets the value of the isFieldHistoryTracked property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsFieldHistoryTracked() {
        return isFieldHistoryTracked;
    }

    /**
     * Sets the value of the isFieldHistoryTracked property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsFieldHistoryTracked(Boolean value) {
        this.isFieldHistoryTracked = value;
    }

    /**
     * Gets the value of the isFlsEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsFlsEnabled() {
        return isFlsEnabled;
    }

    /**
     * Sets the value of the isFlsEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsFlsEnabled(Boolean value) {
        this.isFlsEnabled = value;
    }

    /**
     * Gets the value of the isIdEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsIdEnabled() {
        return isIdEnabled;
    }

    /**
     * Sets the value of the isIdEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsIdEnabled(Boolean value) {
        this.isIdEnabled = value;
    }

    /**
     * Gets the value of the isInterface property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsInterface() {
        return isInterface;
    }

    /**
     * Sets the value of the isInterface property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsInterface(Boolean value) {
        this.isInterface = value;
    }

    /**
     * Gets the value of the isLayoutable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsLayoutable() {
        return isLayoutable;
    }

    /**
     * Sets the value of the isLayoutable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsLayoutable(Boolean value) {
        this.isLayoutable = value;
    }

    /**
     * Gets the value of the isMruEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsMruEnabled() {
        return isMruEnabled;
    }

    /**
     * Sets the value of the isMruEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsMruEnabled(Boolean value) {
        this.isMruEnabled = value;
    }

    /**
     * Gets the value of the isProcessEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsProcessEnabled() {
        return isProcessEnabled;
    }

    /**
     * Sets the value of the isProcessEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsProcessEnabled(Boolean value) {
        this.isProcessEnabled = value;
    }

    /**
     * Gets the value of the isQueryable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsQueryable() {
        // Null here does not mean false. A caller that defaults to false on null will treat an
        // unreported value the same as an explicit false.
        return isQueryable;
    }

    /**
     * Sets the value of the isQueryable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsQueryable(Boolean value) {
        this.isQueryable = value;
    }

    /**
     * Gets the value of the isReplicateable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsReplicateable() {
        return isReplicateable;
    }

    /**
     * Sets the value of the isReplicateable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsReplicateable(Boolean value) {
        this.isReplicateable = value;
    }

    /**
     * Gets the value of the isReportingEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsReportingEnabled() {
        return isReportingEnabled;
    }

    /**
     * Sets the value of the isReportingEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsReportingEnabled(Boolean value) {
        this.isReportingEnabled = value;
    }

    /**
     * Gets the value of the isRetrieveable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsRetrieveable() {
        return isRetrieveable;
    }

    /**
     * Sets the value of the isRetrieveable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsRetrieveable(Boolean value) {
        this.isRetrieveable = value;
    }

    /**
     * Gets the value of the isSearchLayoutable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsSearchLayoutable() {
        return isSearchLayoutable;
    }

    /**
     * Sets the value of the isSearchLayoutable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsSearchLayoutable(Boolean value) {
        this.isSearchLayoutable = value;
    }

    /**
     * Gets the value of the isSearchable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsSearchable() {
        return isSearchable;
    }

    /**
     * Sets the value of the isSearchable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsSearchable(Boolean value) {
        this.isSearchable = value;
    }

    /**
     * Gets the value of the isSharingAllowed property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsSharingAllowed() {
        return isSharingAllowed;
    }

    /**
     * Sets the value of the isSharingAllowed property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsSharingAllowed(Boolean value) {
        this.isSharingAllowed = value;
    }

    /**
     * Gets the value of the isStreamingApiAccessAllowed property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsStreamingApiAccessAllowed() {
        return isStreamingApiAccessAllowed;
    }

    /**
     * Sets the value of the isStreamingApiAccessAllowed property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsStreamingApiAccessAllowed(Boolean value) {
        this.isStreamingApiAccessAllowed = value;
    }

    /**
     * Gets the value of the isSubtype property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsSubtype() {
        return isSubtype;
    }

    /**
     * Sets the value of the isSubtype property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsSubtype(Boolean value) {
        this.isSubtype = value;
    }

    /**
     * Gets the value of the isTriggerable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsTriggerable() {
        return isTriggerable;
    }

    /**
     * Sets the value of the isTriggerable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsTriggerable(Boolean value) {
        this.isTriggerable = value;
    }

    /**
     * Gets the value of the isWorkflowEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsWorkflowEnabled() {
        return isWorkflowEnabled;
    }

    /**
     * Sets the value of the isWorkflowEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsWorkflowEnabled(Boolean value) {
        // As with the other flags, the Boolean wrapper is stored by reference. Boolean values are
        // immutable, so sharing the instance is harmless.
        this.isWorkflowEnabled = value;
    }

    /**
     * Gets the value of the keyPrefix property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKeyPrefix() {
        return keyPrefix;
    }

    /**
     * Sets the value of the keyPrefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKeyPrefix(String value) {
        // No check on length or content. A null or empty string is stored as given, and null
        // marshals as nil.
        this.keyPrefix = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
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
        // Returns the stored reference, not a copy.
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
        // Replacing lastModifiedBy leaves lastModifiedById unchanged. The two are not kept in
        // step.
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
        // The returned calendar is the stored mutable instance. Changes to it change
        // lastModifiedDate here.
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
        // Kept by reference, so a later change by the caller to this calendar is reflected in this
        // object.
        this.lastModifiedDate = value;
    }

    /**
     * Gets the value of the layouts property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getLayouts() {
        // Returns the stored reference. Changes made through it are visible on the next marshal.
        return layouts;
    }

    /**
     * Sets the value of the layouts property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setLayouts(QueryResult value) {
        this.layouts = value;
    }

    /**
     * Gets the value of the limits property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getLimits() {
        return limits;
    }

    /**
     * Sets the value of the limits property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setLimits(QueryResult value) {
        this.limits = value;
    }

    /**
     * Gets the value of the lookupFilters property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getLookupFilters() {
        return lookupFilters;
    }

    /**
     * Sets the value of the lookupFilters property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setLookupFilters(QueryResult value) {
        this.lookupFilters = value;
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
        // Stored verbatim. Null and an empty string are kept distinct: null marshals as nil, while
        // an empty string marshals as an empty element.
        this.namespacePrefix = value;
    }

    /**
     * Gets the value of the newUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNewUrl() {
        return newUrl;
    }

    /**
     * Sets the value of the newUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNewUrl(String value) {
        // Any string is accepted. No check in this class requires it to be a well-formed URL.
        this.newUrl = value;
    }

    /**
     * Gets the value of the overridesOfTypeEntity property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getOverridesOfTypeEntity() {
        return overridesOfTypeEntity;
    }

    /**
     * Sets the value of the overridesOfTypeEntity property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setOverridesOfTypeEntity(QueryResult value) {
        this.overridesOfTypeEntity = value;
    }

    /**
     * Gets the value of the ownerChangeOptions property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getOwnerChangeOptions() {
        return ownerChangeOptions;
    }

    /**
     * Sets the value of the ownerChangeOptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setOwnerChangeOptions(QueryResult value) {
        this.ownerChangeOptions = value;
    }

    /**
     * Gets the value of the particles property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getParticles() {
        return particles;
    }

    /**
     * Sets the value of the particles property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setParticles(QueryResult value) {
        this.particles = value;
    }

    /**
     * Gets the value of the pluralLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPluralLabel() {
        return pluralLabel;
    }

    /**
     * Sets the value of the pluralLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPluralLabel(String value) {
        this.pluralLabel = value;
    }

    /**
     * Gets the value of the postTemplates property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getPostTemplates() {
        return postTemplates;
    }

    /**
     * Sets the value of the postTemplates property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setPostTemplates(QueryResult value) {
        this.postTemplates = value;
    }

    /**
     * Gets the value of the publisherId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPublisherId() {
        return publisherId;
    }

    /**
     * Sets the value of the publisherId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPublisherId(String value) {
        this.publisherId = value;
    }

    /**
     * Gets the value of the qualifiedApiName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getQualifiedApiName() {
        return qualifiedApiName;
    }

    /**
     * Sets the value of the qualifiedApiName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setQualifiedApiName(String value) {
        // No check ties this value to fullName, developerName or namespacePrefix. Each is set
        // independently.
        this.qualifiedApiName = value;
    }

    /**
     * Gets the value of the quickActionDefinitions property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getQuickActionDefinitions() {
        return quickActionDefinitions;
    }

    /**
     * Sets the value of the quickActionDefinitions property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setQuickActionDefinitions(QueryResult value) {
        this.quickActionDefinitions = value;
    }

    /**
     * Gets the value of the recordTypes property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getRecordTypes() {
        return recordTypes;
    }

    /**
     * Sets the value of the recordTypes property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setRecordTypes(QueryResult value) {
        this.recordTypes = value;
    }

    /**
     * Gets the value of the relatedListDefinitions property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getRelatedListDefinitions() {
        return relatedListDefinitions;
    }

    /**
     * Sets the value of the relatedListDefinitions property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setRelatedListDefinitions(QueryResult value) {
        this.relatedListDefinitions = value;
    }

    /**
     * Gets the value of the relationshipDomains property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getRelationshipDomains() {
        return relationshipDomains;
    }

    /**
     * Sets the value of the relationshipDomains property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setRelationshipDomains(QueryResult value) {
        this.relationshipDomains = value;
    }

    /**
     * Gets the value of the runningUserEntityAccessId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRunningUserEntityAccessId() {
        return runningUserEntityAccessId;
    }

    /**
     * Sets the value of the runningUserEntityAccessId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRunningUserEntityAccessId(String value) {
        this.runningUserEntityAccessId = value;
    }

    /**
     * Gets the value of the searchLayouts property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getSearchLayouts() {
        return searchLayouts;
    }

    /**
     * Sets the value of the searchLayouts property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setSearchLayouts(QueryResult value) {
        this.searchLayouts = value;
    }

    /**
     * Gets the value of the standardActions property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getStandardActions() {
        return standardActions;
    }

    /**
     * Sets the value of the standardActions property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setStandardActions(QueryResult value) {
        this.standardActions = value;
    }

    /**
     * Gets the value of the validationRules property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getValidationRules() {
        return validationRules;
    }

    /**
     * Sets the value of the validationRules property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setValidationRules(QueryResult value) {
        this.validationRules = value;
    }

    /**
     * Gets the value of the webLinks property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWebLinks() {
        return webLinks;
    }

    /**
     * Sets the value of the webLinks property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWebLinks(QueryResult value) {
        this.webLinks = value;
    }

    /**
     * Gets the value of the workflowAlerts property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWorkflowAlerts() {
        return workflowAlerts;
    }

    /**
     * Sets the value of the workflowAlerts property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWorkflowAlerts(QueryResult value) {
        this.workflowAlerts = value;
    }

    /**
     * Gets the value of the workflowFieldUpdates property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWorkflowFieldUpdates() {
        return workflowFieldUpdates;
    }

    /**
     * Sets the value of the workflowFieldUpdates property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWorkflowFieldUpdates(QueryResult value) {
        this.workflowFieldUpdates = value;
    }

    /**
     * Gets the value of the workflowOutboundMessages property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWorkflowOutboundMessages() {
        return workflowOutboundMessages;
    }

    /**
     * Sets the value of the workflowOutboundMessages property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWorkflowOutboundMessages(QueryResult value) {
        this.workflowOutboundMessages = value;
    }

    /**
     * Gets the value of the workflowTasks property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWorkflowTasks() {
        return workflowTasks;
    }

    /**
     * Sets the value of the workflowTasks property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWorkflowTasks(QueryResult value) {
        // Like every setter here, this only assigns the field. Validation, copying and consistency
        // with related fields are left to the caller.
        this.workflowTasks = value;
    }

}
