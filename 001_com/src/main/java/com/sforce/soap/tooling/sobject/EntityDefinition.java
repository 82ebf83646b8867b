package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.DeploymentStatus;
import com.sforce.soap.tooling.QueryResult;
import com.sforce.soap.tooling.RecordTypesSupported;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Encapsulates data for an entity definition, which is analogous to an sObject for a standard or custom object.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntityDefinition", propOrder = { "apexTriggers", "assignmentRules", "autoResponseRules", "businessProcesses", "childRelationships",
    "compactLayouts", "createdBy", "createdById", "createdDate", "customFields", "defaultCompactLayout", "defaultCompactLayoutId", "deploymentStatus",
    "description", "detailUrl", "developerName", "durableId", "editDefinitionUrl", "editUrl", "externalSharingModel", "fieldSets", "fields", "fullName",
    "hasSubtypes", "helpSettingPageName", "helpSettingPageUrl", "iconUrl", "internalSharingModel", "isActivityTrackable", "isApexTriggerable",
    "isBulkApiAccessAllowed", "isCloneable", "isCompactLayoutable", "isCustomSetting", "isCustomizable", "isDeepCloneable", "isDeprecatedAndHidden",
    "isEverCreatable", "isEverDeletable", "isEverUpdatable", "isFeedEnabled", "isFieldHistoryTracked", "isFlsEnabled", "isIdEnabled", "isLayoutable",
    "isMruEnabled", "isProcessEnabled", "isQueryable", "isReplicateable", "isReportingEnabled", "isRetrieveable", "isSearchLayoutable", "isSearchable",
    "isSharingAllowed", "isStreamingApiAccessAllowed", "isTriggerable", "isWorkflowEnabled", "keyPrefix", "label", "lastModifiedBy", "lastModifiedById",
    "lastModifiedDate", "layouts", "limits", "lookupFilters", "masterLabel", "metadata", "namespacePrefix", "newUrl", "overridesOfTypeEntity",
    "ownerChangeOptions", "particles", "pluralLabel", "postTemplates", "publisher", "publisherId", "qualifiedApiName", "quickActionDefinitions",
    "recordTypes", "recordTypesSupported", "relationshipDomains", "runningUserEntityAccess", "runningUserEntityAccessId", "searchLayouts",
    "standardActions", "validationRules", "webLinks", "workflowAlerts", "workflowFieldUpdates", "workflowOutboundMessages", "workflowTasks" })
public class EntityDefinition extends SObject {

  // Every property in this class is bound by field access, so JAXB reads and writes these fields
  // directly and never calls the getters or setters below. Any check or conversion added to an
  // accessor is skipped during marshalling and unmarshalling. The propOrder list on the class
  // names these Java field names, not the capitalized XML element names, and it alone fixes the
  // element order on the wire. Renaming, adding or removing a field without the same change in
  // propOrder makes JAXBContext creation fail.
  @XmlElement(name = "ApexTriggers", nillable = true)
  protected QueryResult apexTriggers;
  // Every element here is nillable, so a field left null is written as an element marked xsi:nil
  // rather than omitted. On reading, a nil element and a missing one both come back as null, so
  // null cannot tell the two apart.
  @XmlElement(name = "AssignmentRules", nillable = true)
  protected QueryResult assignmentRules;
  @XmlElement(name = "AutoResponseRules", nillable = true)
  protected QueryResult autoResponseRules;
  @XmlElement(name = "BusinessProcesses", nillable = true)
  protected QueryResult businessProcesses;
  @XmlElement(name = "ChildRelationships", nillable = true)
  protected QueryResult childRelationships;
  @XmlElement(name = "CompactLayouts", nillable = true)
  protected QueryResult compactLayouts;
  // createdBy and createdById are separate fields with no link in this class. Setting one never
  // updates or checks the other, so a caller that fills both must keep them matching.
  @XmlElement(name = "CreatedBy", nillable = true)
  protected User createdBy;
  // This is the identifier counterpart of createdBy. It may be set while createdBy stays null, and
  // the reverse.
  @XmlElement(name = "CreatedById", nillable = true)
  protected String createdById;
  // The dateTime schema type makes this value marshal in xsd:dateTime lexical form. A calendar
  // with an undefined timezone is written without an offset, not converted to one.
  @XmlElement(name = "CreatedDate", nillable = true)
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar createdDate;
  @XmlElement(name = "CustomFields", nillable = true)
  protected QueryResult customFields;
  // defaultCompactLayout and defaultCompactLayoutId are independent, like the other object and Id
  // pairs in this class. Nothing here keeps them consistent.
  @XmlElement(name = "DefaultCompactLayout", nillable = true)
  protected CompactLayoutInfo defaultCompactLayout;
  @XmlElement(name = "DefaultCompactLayoutId", nillable = true)
  protected String defaultCompactLayoutId;
  // The string schema type means this value is written as plain text content of the
  // DeploymentStatus element.
  @XmlElement(name = "DeploymentStatus", nillable = true)
  @XmlSchemaType(name = "string")
  protected DeploymentStatus deploymentStatus;
  @XmlElement(name = "Description", nillable = true)
  protected String description;
  @XmlElement(name = "DetailUrl", nillable = true)
  protected String detailUrl;
  @XmlElement(name = "DeveloperName", nillable = true)
  protected String developerName;
  @XmlElement(name = "DurableId", nillable = true)
  protected String durableId;
  @XmlElement(name = "EditDefinitionUrl", nillable = true)
  protected String editDefinitionUrl;
  @XmlElement(name = "EditUrl", nillable = true)
  protected String editUrl;
  @XmlElement(name = "ExternalSharingModel", nillable = true)
  protected String externalSharingModel;
  @XmlElement(name = "FieldSets", nillable = true)
  protected QueryResult fieldSets;
  // This is the element named Fields, not a holder for this object's own Java fields. Like the
  // other QueryResult properties, it is null unless the response or a caller fills it.
  @XmlElement(name = "Fields", nillable = true)
  protected QueryResult fields;
  @XmlElement(name = "FullName", nillable = true)
  protected String fullName;
  // This and every other flag in this class use the Boolean wrapper, so each has three states:
  // true, false and null. Null covers both a nil element and an element that was never sent.
  @XmlElement(name = "HasSubtypes", nillable = true)
  protected Boolean hasSubtypes;
  @XmlElement(name = "HelpSettingPageName", nillable = true)
  protected String helpSettingPageName;
  @XmlElement(name = "HelpSettingPageUrl", nillable = true)
  protected String helpSettingPageUrl;
  @XmlElement(name = "IconUrl", nillable = true)
  protected String iconUrl;
  @XmlElement(name = "InternalSharingModel", nillable = true)
  protected String internalSharingModel;
  // The Java name keeps the XML name's leading Is, which is why its getter below is
  // isIsActivityTrackable. Both names are public API and are used as they stand.
  @XmlElement(name = "IsActivityTrackable", nillable = true)
  protected Boolean isActivityTrackable;
  @XmlElement(name = "IsApexTriggerable", nillable = true)
  protected Boolean isApexTriggerable;
  @XmlElement(name = "IsBulkApiAccessAllowed", nillable = true)
  protected Boolean isBulkApiAccessAllowed;
  @XmlElement(name = "IsCloneable", nillable = true)
  protected Boolean isCloneable;
  @XmlElement(name = "IsCompactLayoutable", nillable = true)
  protected Boolean isCompactLayoutable;
  @XmlElement(name = "IsCustomSetting", nillable = true)
  protected Boolean isCustomSetting;
  @XmlElement(name = "IsCustomizable", nillable = true)
  protected Boolean isCustomizable;
  @XmlElement(name = "IsDeepCloneable", nillable = true)
  protected Boolean isDeepCloneable;
  @XmlElement(name = "IsDeprecatedAndHidden", nillable = true)
  protected Boolean isDeprecatedAndHidden;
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
  @XmlElement(name = "IsTriggerable", nillable = true)
  protected Boolean isTriggerable;
  @XmlElement(name = "IsWorkflowEnabled", nillable = true)
  protected Boolean isWorkflowEnabled;
  // KeyPrefix is kept as an opaque string. This class does not check its length or content.
  @XmlElement(name = "KeyPrefix", nillable = true)
  protected String keyPrefix;
  @XmlElement(name = "Label", nillable = true)
  protected String label;
  // lastModifiedBy and lastModifiedById are not tied together here. Updating one leaves the other
  // unchanged.
  @XmlElement(name = "LastModifiedBy", nillable = true)
  protected User lastModifiedBy;
  @XmlElement(name = "LastModifiedById", nillable = true)
  protected String lastModifiedById;
  // This uses the same dateTime binding as createdDate. This class keeps no ordering rule between
  // the two dates.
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
  // The type is fully qualified so that it always binds the CustomObject from the metadata
  // package, whatever same-named type may be visible in this package.
  @XmlElement(name = "Metadata", nillable = true)
  protected com.sforce.soap.tooling.metadata.CustomObject metadata;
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
  // publisher and publisherId are independent fields. A caller setting one must set or clear the
  // other as needed.
  @XmlElement(name = "Publisher", nillable = true)
  protected Publisher publisher;
  @XmlElement(name = "PublisherId", nillable = true)
  protected String publisherId;
  @XmlElement(name = "QualifiedApiName", nillable = true)
  protected String qualifiedApiName;
  @XmlElement(name = "QuickActionDefinitions", nillable = true)
  protected QueryResult quickActionDefinitions;
  @XmlElement(name = "RecordTypes", nillable = true)
  protected QueryResult recordTypes;
  // This holds a RecordTypesSupported value, not a QueryResult like recordTypes above. The two
  // fields are filled separately.
  @XmlElement(name = "RecordTypesSupported", nillable = true)
  protected RecordTypesSupported recordTypesSupported;
  @XmlElement(name = "RelationshipDomains", nillable = true)
  protected QueryResult relationshipDomains;
  // runningUserEntityAccess and runningUserEntityAccessId are not kept in step here. Each setter
  // touches only its own field.
  @XmlElement(name = "RunningUserEntityAccess", nillable = true)
  protected UserEntityAccess runningUserEntityAccess;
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
   * Gets the value of the ApexTriggers property.
   * 
   * 
   */
  public QueryResult getApexTriggers() {
    // This returns the stored reference itself, so changes a caller makes to the returned
    // QueryResult change this record. The same holds for every object-valued getter in this class.
    return apexTriggers;
  }

  /**
   * Sets the value of the ApexTriggers property.
   * 
   * 
   */
  public void setApexTriggers(QueryResult value) {
    // The argument is stored without a copy, and null is accepted. A null value is later
    // marshalled as a nil ApexTriggers element.
    this.apexTriggers = value;
  }

  /**
   * Gets the value of the AssignmentRules property.
   * 
   * 
   */
  public QueryResult getAssignmentRules() {
    return assignmentRules;
  }

  /**
   * Sets the value of the AssignmentRules property.
   * 
   * 
   */
  public void setAssignmentRules(QueryResult value) {
    this.assignmentRules = value;
  }

  /**
   * Gets the value of the AutoResponseRules property.
   * 
   * 
   */
  public QueryResult getAutoResponseRules() {
    return autoResponseRules;
  }

  /**
   * Sets the value of the AutoResponseRules property.
   * 
   * 
   */
  public void setAutoResponseRules(QueryResult value) {
    this.autoResponseRules = value;
  }

  /**
   * Gets the value of the BusinessProcesses property.
   * 
   * 
   */
  public QueryResult getBusinessProcesses() {
    return businessProcesses;
  }

  /**
   * Sets the value of the BusinessProcesses property.
   * 
   * 
   */
  public void setBusinessProcesses(QueryResult value) {
    this.businessProcesses = value;
  }

  /**
   * Gets the value of the ChildRelationships property.
   * 
   * 
   */
  public QueryResult getChildRelationships() {
    return childRelationships;
  }

  /**
   * Sets the value of the ChildRelationships property.
   * 
   * 
   */
  public void setChildRelationships(QueryResult value) {
    this.childRelationships = value;
  }

  /**
   * Gets the value of the CompactLayouts property.
   * 
   * 
   */
  public QueryResult getCompactLayouts() {
    return compactLayouts;
  }

  /**
   * Sets the value of the CompactLayouts property.
   * 
   * 
   */
  public void setCompactLayouts(QueryResult value) {
    this.compactLayouts = value;
  }

  /**
   * Gets the value of the CreatedBy property.
   * 
   * 
   */
  public User getCreatedBy() {
    // The returned User is the shared instance held by this record, not a snapshot.
    return createdBy;
  }

  /**
   * Sets the value of the CreatedBy property.
   * 
   * 
   */
  public void setCreatedBy(User value) {
    // Only createdBy changes here. createdById keeps its previous value.
    this.createdBy = value;
  }

  /**
   * Gets the value of the CreatedById property.
   * 
   * 
   */
  public String getCreatedById() {
    return createdById;
  }

  /**
   * Sets the value of the CreatedById property.
   * 
   * 
   */
  public void setCreatedById(String value) {
    this.createdById = value;
  }

  /**
   * Gets the value of the CreatedDate property.
   * 
   * 
   */
  public XMLGregorianCalendar getCreatedDate() {
    // XMLGregorianCalendar is mutable and is returned directly. Editing the result alters the date
    // this record will marshal.
    return createdDate;
  }

  /**
   * Sets the value of the CreatedDate property.
   * 
   * 
   */
  public void setCreatedDate(XMLGregorianCalendar value) {
    // The calendar is stored by reference, so later changes the caller makes to it show up when
    // this record is marshalled.
    this.createdDate = value;
  }

  /**
   * Gets the value of the CustomFields property.
   * 
   * 
   */
  public QueryResult getCustomFields() {
    return customFields;
  }

  /**
   * Sets the value of the CustomFields property.
   * 
   * 
   */
  public void setCustomFields(QueryResult value) {
    this.customFields = value;
  }

  /**
   * Gets the value of the DefaultCompactLayout property.
   * 
   * 
   */
  public CompactLayoutInfo getDefaultCompactLayout() {
    return defaultCompactLayout;
  }

  /**
   * Sets the value of the DefaultCompactLayout property.
   * 
   * 
   */
  public void setDefaultCompactLayout(CompactLayoutInfo value) {
    // Only the embedded layout changes here. defaultCompactLayoutId is left as it was.
    this.defaultCompactLayout = value;
  }

  /**
   * Gets the value of the DefaultCompactLayoutId property.
   * 
   * 
   */
  public String getDefaultCompactLayoutId() {
    return defaultCompactLayoutId;
  }

  /**
   * Sets the value of the DefaultCompactLayoutId property.
   * 
   * 
   */
  public void setDefaultCompactLayoutId(String value) {
    this.defaultCompactLayoutId = value;
  }

  /**
   * Gets the value of the DeploymentStatus property.
   * 
   * 
   */
  public DeploymentStatus getDeploymentStatus() {
    return deploymentStatus;
  }

  /**
   * Sets the value of the DeploymentStatus property.
   * 
   * 
   */
  public void setDeploymentStatus(DeploymentStatus value) {
    // Any DeploymentStatus value, including null, is stored as given. This class does no
    // validation.
    this.deploymentStatus = value;
  }

  /**
   * Gets the value of the Description property.
   * 
   * 
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the value of the Description property.
   * 
   * 
   */
  public void setDescription(String value) {
    this.description = value;
  }

  /**
   * Gets the value of the DetailUrl property.
   * 
   * 
   */
  public String getDetailUrl() {
    return detailUrl;
  }

  /**
   * Sets the value of the DetailUrl property.
   * 
   * 
   */
  public void setDetailUrl(String value) {
    this.detailUrl = value;
  }

  /**
   * Gets the value of the DeveloperName property.
   * 
   * 
   */
  public String getDeveloperName() {
    return developerName;
  }

  /**
   * Sets the value of the DeveloperName property.
   * 
   * 
   */
  public void setDeveloperName(String value) {
    this.developerName = value;
  }

  /**
   * Gets the value of the DurableId property.
   * 
   * 
   */
  public String getDurableId() {
    return durableId;
  }

  /**
   * Sets the value of the DurableId property.
   * 
   * 
   */
  public void setDurableId(String value) {
    this.durableId = value;
  }

  /**
   * Gets the value of the EditDefinitionUrl property.
   * 
   * 
   */
  public String getEditDefinitionUrl() {
    return editDefinitionUrl;
  }

  /**
   * Sets the value of the EditDefinitionUrl property.
   * 
   * 
   */
  public void setEditDefinitionUrl(String value) {
    this.editDefinitionUrl = value;
  }

  /**
   * Gets the value of the EditUrl property.
   * 
   * 
   */
  public String getEditUrl() {
    return editUrl;
  }

  /**
   * Sets the value of the EditUrl property.
   * 
   * 
   */
  public void setEditUrl(String value) {
    this.editUrl = value;
  }

  /**
   * Gets the value of the ExternalSharingModel property.
   * 
   * 
   */
  public String getExternalSharingModel() {
    return externalSharingModel;
  }

  /**
   * Sets the value of the ExternalSharingModel property.
   * 
   * 
   */
  public void setExternalSharingModel(String value) {
    this.externalSharingModel = value;
  }

  /**
   * Gets the value of the FieldSets property.
   * 
   * 
   */
  public QueryResult getFieldSets() {
    return fieldSets;
  }

  /**
   * Sets the value of the FieldSets property.
   * 
   * 
   */
  public void setFieldSets(QueryResult value) {
    this.fieldSets = value;
  }

  /**
   * Gets the value of the Fields property.
   * 
   * 
   */
  public QueryResult getFields() {
    return fields;
  }

  /**
   * Sets the value of the Fields property.
   * 
   * 
   */
  public void setFields(QueryResult value) {
    this.fields = value;
  }

  /**
   * Gets the value of the FullName property.
   * 
   * 
   */
  public String getFullName() {
    return fullName;
  }

  /**
   * Sets the value of the FullName property.
   * 
   * 
   */
  public void setFullName(String value) {
    this.fullName = value;
  }

  /**
   * Gets the value of the HasSubtypes property.
   * 
   * 
   */
  public Boolean isHasSubtypes() {
    // The return type is the Boolean wrapper, so unboxing a null result, for example inside an if
    // condition, throws NullPointerException. JavaBeans introspection only treats an is prefix as
    // a getter for primitive boolean, so bean-based tools do not list this as a readable property.
    // JAXB is unaffected because it binds the field.
    return hasSubtypes;
  }

  /**
   * Sets the value of the HasSubtypes property.
   * 
   * 
   */
  public void setHasSubtypes(Boolean value) {
    // Passing null clears the flag to the unknown state. It is then written as nil, not as false.
    this.hasSubtypes = value;
  }

  /**
   * Gets the value of the HelpSettingPageName property.
   * 
   * 
   */
  public String getHelpSettingPageName() {
    return helpSettingPageName;
  }

  /**
   * Sets the value of the HelpSettingPageName property.
   * 
   * 
   */
  public void setHelpSettingPageName(String value) {
    this.helpSettingPageName = value;
  }

  /**
   * Gets the value of the HelpSettingPageUrl property.
   * 
   * 
   */
  public String getHelpSettingPageUrl() {
    return helpSettingPageUrl;
  }

  /**
   * Sets the value of the HelpSettingPageUrl property.
   * 
   * 
   */
  public void setHelpSettingPageUrl(String value) {
    this.helpSettingPageUrl = value;
  }

  /**
   * Gets the value of the IconUrl property.
   * 
   * 
   */
  public String getIconUrl() {
    return iconUrl;
  }

  /**
   * Sets the value of the IconUrl property.
   * 
   * 
   */
  public void setIconUrl(String value) {
    this.iconUrl = value;
  }

  /**
   * Gets the value of the InternalSharingModel property.
   * 
   * 
   */
  public String getInternalSharingModel() {
    return internalSharingModel;
  }

  /**
   * Sets the value of the InternalSharingModel property.
   * 
   * 
   */
  public void setInternalSharingModel(String value) {
    this.internalSharingModel = value;
  }

  /**
   * Gets the value of the IsActivityTrackable property.
   * 
   * 
   */
  public Boolean isIsActivityTrackable() {
    // This returns null when IsActivityTrackable was nil or absent. Compare with
    // Boolean.TRUE.equals to avoid an unboxing NullPointerException.
    return isActivityTrackable;
  }

  /**
   * Sets the value of the IsActivityTrackable property.
   * 
   * 
   */
  public void setIsActivityTrackable(Boolean value) {
    // Null is a valid argument here and means the flag is unknown, not false.
    this.isActivityTrackable = value;
  }

  /**
   * Gets the value of the IsApexTriggerable property.
   * 
   * 
   */
  public Boolean isIsApexTriggerable() {
    return isApexTriggerable;
  }

  /**
   * Sets the value of the IsApexTriggerable property.
   * 
   * 
   */
  public void setIsApexTriggerable(Boolean value) {
    this.isApexTriggerable = value;
  }

  /**
   * Gets the value of the IsBulkApiAccessAllowed property.
   * 
   * 
   */
  public Boolean isIsBulkApiAccessAllowed() {
    return isBulkApiAccessAllowed;
  }

  /**
   * Sets the value of the IsBulkApiAccessAllowed property.
   * 
   * 
   */
  public void setIsBulkApiAccessAllowed(Boolean value) {
    this.isBulkApiAccessAllowed = value;
  }

  /**
   * Gets the value of the IsCloneable property.
   * 
   * 
   */
  public Boolean isIsCloneable() {
    return isCloneable;
  }

  /**
   * Sets the value of the IsCloneable property.
   * 
   * 
   */
  public void setIsCloneable(Boolean value) {
    this.isCloneable = value;
  }

  /**
   * Gets the value of the IsCompactLayoutable property.
   * 
   * 
   */
  public Boolean isIsCompactLayoutable() {
    return isCompactLayoutable;
  }

  /**
   * Sets the value of the IsCompactLayoutable property.
   * 
   * 
   */
  public void setIsCompactLayoutable(Boolean value) {
    this.isCompactLayoutable = value;
  }

  /**
   * Gets the value of the IsCustomSetting property.
   * 
   * 
   */
  public Boolean isIsCustomSetting() {
    return isCustomSetting;
  }

  /**
   * Sets the value of the IsCustomSetting property.
   * 
   * 
   */
  public void setIsCustomSetting(Boolean value) {
    this.isCustomSetting = value;
  }

  /**
   * Gets the value of the IsCustomizable property.
   * 
   * 
   */
  public Boolean isIsCustomizable() {
    return isCustomizable;
  }

  /**
   * Sets the value of the IsCustomizable property.
   * 
   * 
   */
  public void setIsCustomizable(Boolean value) {
    this.isCustomizable = value;
  }

  /**
   * Gets the value of the IsDeepCloneable property.
   * 
   * 
   */
  public Boolean isIsDeepCloneable() {
    return isDeepCloneable;
  }

  /**
   * Sets the value of the IsDeepCloneable property.
   * 
   * 
   */
  public void setIsDeepCloneable(Boolean value) {
    this.isDeepCloneable = value;
  }

  /**
   * Gets the value of the IsDeprecatedAndHidden property.
   * 
   * 
   */
  public Boolean isIsDeprecatedAndHidden() {
    return isDeprecatedAndHidden;
  }

  /**
   * Sets the value of the IsDeprecatedAndHidden property.
   * 
   * 
   */
  public void setIsDeprecatedAndHidden(Boolean value) {
    this.isDeprecatedAndHidden = value;
  }

  /**
   * Gets the value of the IsEverCreatable property.
   * 
   * 
   */
  public Boolean isIsEverCreatable() {
    // Like every Boolean getter in this class, this can return null. Treat that as unknown rather
    // than false.
    return isEverCreatable;
  }

  /**
   * Sets the value of the IsEverCreatable property.
   * 
   * 
   */
  public void setIsEverCreatable(Boolean value) {
    this.isEverCreatable = value;
  }

  /**
   * Gets the value of the IsEverDeletable property.
   * 
   * 
   */
  public Boolean isIsEverDeletable() {
    return isEverDeletable;
  }

  /**
   * Sets the value of the IsEverDeletable property.
   * 
   * 
   */
  public void setIsEverDeletable(Boolean value) {
    this.isEverDeletable = value;
  }

  /**
   * Gets the value of the IsEverUpdatable property.
   * 
   * 
   */
  public Boolean isIsEverUpdatable() {
    return isEverUpdatable;
  }

  /**
   * Sets the value of the IsEverUpdatable property.
   * 
   * 
   */
  public void setIsEverUpdatable(Boolean value) {
    this.isEverUpdatable = value;
  }

  /**
   * Gets the value of the IsFeedEnabled property.
   * 
   * 
   */
  public Boolean isIsFeedEnabled() {
    return isFeedEnabled;
  }

  /**
   * Sets the value of the IsFeedEnabled property.
   * 
   * 
   */
  public void setIsFeedEnabled(Boolean value) {
    this.isFeedEnabled = value;
  }

  /**
   * Gets the value of the IsFieldHistoryTracked property.
   * 
   * 
   */
  public Boolean isIsFieldHistoryTracked() {
    return isFieldHistoryTracked;
  }

  /**
   * Sets the value of the IsFieldHistoryTracked property.
   * 
   * 
   */
  public void setIsFieldHistoryTracked(Boolean value) {
    this.isFieldHistoryTracked = value;
  }

  /**
   * Gets the value of the IsFlsEnabled property.
   * 
   * 
   */
  public Boolean isIsFlsEnabled() {
    return isFlsEnabled;
  }

  /**
   * Sets the value of the IsFlsEnabled property.
   * 
   * 
   */
  public void setIsFlsEnabled(Boolean value) {
    this.isFlsEnabled = value;
  }

  /**
   * Gets the value of the IsIdEnabled property.
   * 
   * 
   */
  public Boolean isIsIdEnabled() {
    return isIdEnabled;
  }

  /**
   * Sets the value of the IsIdEnabled property.
   * 
   * 
   */
  public void setIsIdEnabled(Boolean value) {
    this.isIdEnabled = value;
  }

  /**
   * Gets the value of the IsLayoutable property.
   * 
   * 
   */
  public Boolean isIsLayoutable() {
    return isLayoutable;
  }

  /**
   * Sets the value of the IsLayoutable property.
   * 
   * 
   */
  public void setIsLayoutable(Boolean value) {
    this.isLayoutable = value;
  }

  /**
   * Gets the value of the IsMruEnabled property.
   * 
   * 
   */
  public Boolean isIsMruEnabled() {
    return isMruEnabled;
  }

  /**
   * Sets the value of the IsMruEnabled property.
   * 
   * 
   */
  public void setIsMruEnabled(Boolean value) {
    this.isMruEnabled = value;
  }

  /**
   * Gets the value of the IsProcessEnabled property.
   * 
   * 
   */
  public Boolean isIsProcessEnabled() {
    return isProcessEnabled;
  }

  /**
   * Sets the value of the IsProcessEnabled property.
   * 
   * 
   */
  public void setIsProcessEnabled(Boolean value) {
    this.isProcessEnabled = value;
  }

  /**
   * Gets the value of the IsQueryable property.
   * 
   * 
   */
  public Boolean isIsQueryable() {
    // Callers that branch on this flag must handle null before unboxing.
    return isQueryable;
  }

  /**
   * Sets the value of the IsQueryable property.
   * 
   * 
   */
  public void setIsQueryable(Boolean value) {
    this.isQueryable = value;
  }

  /**
   * Gets the value of the IsReplicateable property.
   * 
   * 
   */
  public Boolean isIsReplicateable() {
    return isReplicateable;
  }

  /**
   * Sets the value of the IsReplicateable property.
   * 
   * 
   */
  public void setIsReplicateable(Boolean value) {
    this.isReplicateable = value;
  }

  /**
   * Gets the value of the IsReportingEnabled property.
   * 
   * 
   */
  public Boolean isIsReportingEnabled() {
    return isReportingEnabled;
  }

  /**
   * Sets the value of the IsReportingEnabled property.
   * 
   * 
   */
  public void setIsReportingEnabled(Boolean value) {
    this.isReportingEnabled = value;
  }

  /**
   * Gets the value of the IsRetrieveable property.
   * 
   * 
   */
  public Boolean isIsRetrieveable() {
    return isRetrieveable;
  }

  /**
   * Sets the value of the IsRetrieveable property.
   * 
   * 
   */
  public void setIsRetrieveable(Boolean value) {
    this.isRetrieveable = value;
  }

  /**
   * Gets the value of the IsSearchLayoutable property.
   * 
   * 
   */
  public Boolean isIsSearchLayoutable() {
    return isSearchLayoutable;
  }

  /**
   * Sets the value of the IsSearchLayoutable property.
   * 
   * 
   */
  public void setIsSearchLayoutable(Boolean value) {
    this.isSearchLayoutable = value;
  }

  /**
   * Gets the value of the IsSearchable property.
   * 
   * 
   */
  public Boolean isIsSearchable() {
    return isSearchable;
  }

  /**
   * Sets the value of the IsSearchable property.
   * 
   * 
   */
  public void setIsSearchable(Boolean value) {
    this.isSearchable = value;
  }

  /**
   * Gets the value of the IsSharingAllowed property.
   * 
   * 
   */
  public Boolean isIsSharingAllowed() {
    return isSharingAllowed;
  }

  /**
   * Sets the value of the IsSharingAllowed property.
   * 
   * 
   */
  public void setIsSharingAllowed(Boolean value) {
    this.isSharingAllowed = value;
  }

  /**
   * Gets the value of the IsStreamingApiAccessAllowed property.
   * 
   * 
   */
  public Boolean isIsStreamingApiAccessAllowed() {
    return isStreamingApiAccessAllowed;
  }

  /**
   * Sets the value of the IsStreamingApiAccessAllowed property.
   * 
   * 
   */
  public void setIsStreamingApiAccessAllowed(Boolean value) {
    this.isStreamingApiAccessAllowed = value;
  }

  /**
   * Gets the value of the IsTriggerable property.
   * 
   * 
   */
  public Boolean isIsTriggerable() {
    return isTriggerable;
  }

  /**
   * Sets the value of the IsTriggerable property.
   * 
   * 
   */
  public void setIsTriggerable(Boolean value) {
    this.isTriggerable = value;
  }

  /**
   * Gets the value of the IsWorkflowEnabled property.
   * 
   * 
   */
  public Boolean isIsWorkflowEnabled() {
    return isWorkflowEnabled;
  }

  /**
   * Sets the value of the IsWorkflowEnabled property.
   * 
   * 
   */
  public void setIsWorkflowEnabled(Boolean value) {
    this.isWorkflowEnabled = value;
  }

  /**
   * Gets the value of the KeyPrefix property.
   * 
   * 
   */
  public String getKeyPrefix() {
    return keyPrefix;
  }

  /**
   * Sets the value of the KeyPrefix property.
   * 
   * 
   */
  public void setKeyPrefix(String value) {
    // This stores the string unchanged. An empty string is kept as empty, not turned into null.
    this.keyPrefix = value;
  }

  /**
   * Gets the value of the Label property.
   * 
   * 
   */
  public String getLabel() {
    return label;
  }

  /**
   * Sets the value of the Label property.
   * 
   * 
   */
  public void setLabel(String value) {
    this.label = value;
  }

  /**
   * Gets the value of the LastModifiedBy property.
   * 
   * 
   */
  public User getLastModifiedBy() {
    // The returned User is the same object held in lastModifiedBy, so caller edits are shared.
    return lastModifiedBy;
  }

  /**
   * Sets the value of the LastModifiedBy property.
   * 
   * 
   */
  public void setLastModifiedBy(User value) {
    // Only lastModifiedBy changes here. lastModifiedById keeps its previous value.
    this.lastModifiedBy = value;
  }

  /**
   * Gets the value of the LastModifiedById property.
   * 
   * 
   */
  public String getLastModifiedById() {
    return lastModifiedById;
  }

  /**
   * Sets the value of the LastModifiedById property.
   * 
   * 
   */
  public void setLastModifiedById(String value) {
    this.lastModifiedById = value;
  }

  /**
   * Gets the value of the LastModifiedDate property.
   * 
   * 
   */
  public XMLGregorianCalendar getLastModifiedDate() {
    // This is the same mutable calendar instance that the field holds, so changes to it are
    // visible here.
    return lastModifiedDate;
  }

  /**
   * Sets the value of the LastModifiedDate property.
   * 
   * 
   */
  public void setLastModifiedDate(XMLGregorianCalendar value) {
    // The calendar is kept by reference. Reusing one instance for both createdDate and
    // lastModifiedDate makes later edits affect both.
    this.lastModifiedDate = value;
  }

  /**
   * Gets the value of the Layouts property.
   * 
   * 
   */
  public QueryResult getLayouts() {
    return layouts;
  }

  /**
   * Sets the value of the Layouts property.
   * 
   * 
   */
  public void setLayouts(QueryResult value) {
    this.layouts = value;
  }

  /**
   * Gets the value of the Limits property.
   * 
   * 
   */
  public QueryResult getLimits() {
    return limits;
  }

  /**
   * Sets the value of the Limits property.
   * 
   * 
   */
  public void setLimits(QueryResult value) {
    this.limits = value;
  }

  /**
   * Gets the value of the LookupFilters property.
   * 
   * 
   */
  public QueryResult getLookupFilters() {
    return lookupFilters;
  }

  /**
   * Sets the value of the LookupFilters property.
   * 
   * 
   */
  public void setLookupFilters(QueryResult value) {
    this.lookupFilters = value;
  }

  /**
   * Gets the value of the MasterLabel property.
   * 
   * 
   */
  public String getMasterLabel() {
    return masterLabel;
  }

  /**
   * Sets the value of the MasterLabel property.
   * 
   * 
   */
  public void setMasterLabel(String value) {
    this.masterLabel = value;
  }

  /**
   * Gets the value of the Metadata property.
   * 
   * 
   */
  public com.sforce.soap.tooling.metadata.CustomObject getMetadata() {
    // The returned CustomObject is the live instance this record marshals.
    return metadata;
  }

  /**
   * Sets the value of the Metadata property.
   * 
   * 
   */
  public void setMetadata(com.sforce.soap.tooling.metadata.CustomObject value) {
    // This replaces the whole embedded metadata object. Null makes the Metadata element marshal as
    // nil.
    this.metadata = value;
  }

  /**
   * Gets the value of the NamespacePrefix property.
   * 
   * 
   */
  public String getNamespacePrefix() {
    return namespacePrefix;
  }

  /**
   * Sets the value of the NamespacePrefix property.
   * 
   * 
   */
  public void setNamespacePrefix(String value) {
    this.namespacePrefix = value;
  }

  /**
   * Gets the value of the NewUrl property.
   * 
   * 
   */
  public String getNewUrl() {
    return newUrl;
  }

  /**
   * Sets the value of the NewUrl property.
   * 
   * 
   */
  public void setNewUrl(String value) {
    this.newUrl = value;
  }

  /**
   * Gets the value of the OverridesOfTypeEntity property.
   * 
   * 
   */
  public QueryResult getOverridesOfTypeEntity() {
    return overridesOfTypeEntity;
  }

  /**
   * Sets the value of the OverridesOfTypeEntity property.
   * 
   * 
   */
  public void setOverridesOfTypeEntity(QueryResult value) {
    this.overridesOfTypeEntity = value;
  }

  /**
   * Gets the value of the OwnerChangeOptions property.
   * 
   * 
   */
  public QueryResult getOwnerChangeOptions() {
    return ownerChangeOptions;
  }

  /**
   * Sets the value of the OwnerChangeOptions property.
   * 
   * 
   */
  public void setOwnerChangeOptions(QueryResult value) {
    this.ownerChangeOptions = value;
  }

  /**
   * Gets the value of the Particles property.
   * 
   * 
   */
  public QueryResult getParticles() {
    return particles;
  }

  /**
   * Sets the value of the Particles property.
   * 
   * 
   */
  public void setParticles(QueryResult value) {
    this.particles = value;
  }

  /**
   * Gets the value of the PluralLabel property.
   * 
   * 
   */
  public String getPluralLabel() {
    return pluralLabel;
  }

  /**
   * Sets the value of the PluralLabel property.
   * 
   * 
   */
  public void setPluralLabel(String value) {
    this.pluralLabel = value;
  }

  /**
   * Gets the value of the PostTemplates property.
   * 
   * 
   */
  public QueryResult getPostTemplates() {
    return postTemplates;
  }

  /**
   * Sets the value of the PostTemplates property.
   * 
   * 
   */
  public void setPostTemplates(QueryResult value) {
    this.postTemplates = value;
  }

  /**
   * Gets the value of the Publisher property.
   * 
   * 
   */
  public Publisher getPublisher() {
    return publisher;
  }

  /**
   * Sets the value of the Publisher property.
   * 
   * 
   */
  public void setPublisher(Publisher value) {
    // Only the Publisher object changes here. publisherId is not derived from it.
    this.publisher = value;
  }

  /**
   * Gets the value of the PublisherId property.
   * 
   * 
   */
  public String getPublisherId() {
    return publisherId;
  }

  /**
   * Sets the value of the PublisherId property.
   * 
   * 
   */
  public void setPublisherId(String value) {
    // This stores the identifier only. The publisher field is not looked up or cleared.
    this.publisherId = value;
  }

  /**
   * Gets the value of the QualifiedApiName property.
   * 
   * 
   */
  public String getQualifiedApiName() {
    return qualifiedApiName;
  }

  /**
   * Sets the value of the QualifiedApiName property.
   * 
   * 
   */
  public void setQualifiedApiName(String value) {
    this.qualifiedApiName = value;
  }

  /**
   * Gets the value of the QuickActionDefinitions property.
   * 
   * 
   */
  public QueryResult getQuickActionDefinitions() {
    return quickActionDefinitions;
  }

  /**
   * Sets the value of the QuickActionDefinitions property.
   * 
   * 
   */
  public void setQuickActionDefinitions(QueryResult value) {
    this.quickActionDefinitions = value;
  }

  /**
   * Gets the value of the RecordTypes property.
   * 
   * 
   */
  public QueryResult getRecordTypes() {
    return recordTypes;
  }

  /**
   * Sets the value of the RecordTypes property.
   * 
   * 
   */
  public void setRecordTypes(QueryResult value) {
    this.recordTypes = value;
  }

  /**
   * Gets the value of the RecordTypesSupported property.
   * 
   * 
   */
  public RecordTypesSupported getRecordTypesSupported() {
    return recordTypesSupported;
  }

  /**
   * Sets the value of the RecordTypesSupported property.
   * 
   * 
   */
  public void setRecordTypesSupported(RecordTypesSupported value) {
    // The value is stored without a check against recordTypes. The two may disagree.
    this.recordTypesSupported = value;
  }

  /**
   * Gets the value of the RelationshipDomains property.
   * 
   * 
   */
  public QueryResult getRelationshipDomains() {
    return relationshipDomains;
  }

  /**
   * Sets the value of the RelationshipDomains property.
   * 
   * 
   */
  public void setRelationshipDomains(QueryResult value) {
    this.relationshipDomains = value;
  }

  /**
   * Gets the value of the RunningUserEntityAccess property.
   * 
   * 
   */
  public UserEntityAccess getRunningUserEntityAccess() {
    return runningUserEntityAccess;
  }

  /**
   * Sets the value of the RunningUserEntityAccess property.
   * 
   * 
   */
  public void setRunningUserEntityAccess(UserEntityAccess value) {
    // Only the embedded access object changes here. runningUserEntityAccessId is left unchanged.
    this.runningUserEntityAccess = value;
  }

  /**
   * Gets the value of the RunningUserEntityAccessId property.
   * 
   * 
   */
  public String getRunningUserEntityAccessId() {
    return runningUserEntityAccessId;
  }

  /**
   * Sets the value of the RunningUserEntityAccessId property.
   * 
   * 
   */
  public void setRunningUserEntityAccessId(String value) {
    // This stores the identifier only. runningUserEntityAccess is not refreshed from it.
    this.runningUserEntityAccessId = value;
  }

  /**
   * Gets the value of the SearchLayouts property.
   * 
   * 
   */
  public QueryResult getSearchLayouts() {
    return searchLayouts;
  }

  /**
   * Sets the value of the SearchLayouts property.
   * 
   * 
   */
  public void setSearchLayouts(QueryResult value) {
    this.searchLayouts = value;
  }

  /**
   * Gets the value of the StandardActions property.
   * 
   * 
   */
  public QueryResult getStandardActions() {
    return standardActions;
  }

  /**
   * Sets the value of the StandardActions property.
   * 
   * 
   */
  public void setStandardActions(QueryResult value) {
    this.standardActions = value;
  }

  /**
   * Gets the value of the ValidationRules property.
   * 
   * 
   */
  public QueryResult getValidationRules() {
    return validationRules;
  }

  /**
   * Sets the value of the ValidationRules property.
   * 
   * 
   */
  public void setValidationRules(QueryResult value) {
    this.validationRules = value;
  }

  /**
   * Gets the value of the WebLinks property.
   * 
   * 
   */
  public QueryResult getWebLinks() {
    return webLinks;
  }

  /**
   * Sets the value of the WebLinks property.
   * 
   * 
   */
  public void setWebLinks(QueryResult value) {
    this.webLinks = value;
  }

  /**
   * Gets the value of the WorkflowAlerts property.
   * 
   * 
   */
  public QueryResult getWorkflowAlerts() {
    return workflowAlerts;
  }

  /**
   * Sets the value of the WorkflowAlerts property.
   * 
   * 
   */
  public void setWorkflowAlerts(QueryResult value) {
    this.workflowAlerts = value;
  }

  /**
   * Gets the value of the WorkflowFieldUpdates property.
   * 
   * 
   */
  public QueryResult getWorkflowFieldUpdates() {
    return workflowFieldUpdates;
  }

  /**
   * Sets the value of the WorkflowFieldUpdates property.
   * 
   * 
   */
  public void setWorkflowFieldUpdates(QueryResult value) {
    this.workflowFieldUpdates = value;
  }

  /**
   * Gets the value of the WorkflowOutboundMessages property.
   * 
   * 
   */
  public QueryResult getWorkflowOutboundMessages() {
    return workflowOutboundMessages;
  }

  /**
   * Sets the value of the WorkflowOutboundMessages property.
   * 
   * 
   */
  public void setWorkflowOutboundMessages(QueryResult value) {
    this.workflowOutboundMessages = value;
  }

  /**
   * Gets the value of the WorkflowTasks property.
   * 
   * 
   */
  public QueryResult getWorkflowTasks() {
    return workflowTasks;
  }

  /**
   * Sets the value of the WorkflowTasks property.
   * 
   * 
   */
  public void setWorkflowTasks(QueryResult value) {
    this.workflowTasks = value;
  }

}
