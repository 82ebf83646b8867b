/*
 * Describes an object definition as a JAXB-bound subclass of Metadata, written field by field in
 * the 35-entry propOrder sequence. JAXB requires every bound field to appear in propOrder, so a
 * new field needs an entry there too. Each setting is an independent nullable reference. A null is
 * omitted from the XML, so an unset flag stays distinct from an explicit false. actionOverrides is
 * the only list; its getter creates it lazily and callers change it in place. nameField and
 * searchLayouts hold nested bound objects, and the enum fields are written as strings. No method
 * checks one field against another.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.CustomSettingsType;
import com.sforce.soap.tooling.DeploymentStatus;
import com.sforce.soap.tooling.Gender;
import com.sforce.soap.tooling.SetupObjectVisibility;
import com.sforce.soap.tooling.SharingModel;
import com.sforce.soap.tooling.StartsWith;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "CustomObject",
    propOrder = {"actionOverrides", "allowInChatterGroups", "compactLayoutAssignment",
        "customHelp", "customHelpPage", "customSettingsType", "deploymentStatus",
        "deprecated", "description", "enableActivities", "enableBulkApi",
        "enableDivisions", "enableEnhancedLookup", "enableFeeds", "enableHistory",
        "enableReports", "enableSearch", "enableSharing", "enableStreamingApi",
        "externalDataSource", "externalIndexAvailable", "externalName",
        "externalRepository", "externalSharingModel", "gender", "household",
        "label", "nameField", "pluralLabel", "recordTypeTrackHistory",
        "searchLayouts", "sharingModel", "startsWith", "visibility", "xorgSpoke"})
public class CustomObject extends Metadata {

  // Null until getActionOverrides creates it or unmarshalling fills it; each entry is written as
  // one actionOverrides element.
  protected List<ActionOverride> actionOverrides;
  // Boolean wrappers, here and below, have three states: null means the element is absent,
  // otherwise true or false is written.
  protected Boolean allowInChatterGroups;
  protected String compactLayoutAssignment;
  protected String customHelp;
  protected String customHelpPage;
  // Types the enum as a string in the schema; the same applies to every enum field that follows.
  @XmlSchemaType(name = "string")
  protected CustomSettingsType customSettingsType;
  @XmlSchemaType(name = "string")
  protected DeploymentStatus deploymentStatus;
  protected Boolean deprecated;
  protected String description;
  // The enable flags from here through enableStreamingApi are stored independently; nothing keeps
  // them consistent, so any mix of true, false and null is marshalled as is.
  protected Boolean enableActivities;
  protected Boolean enableBulkApi;
  protected Boolean enableDivisions;
  protected Boolean enableEnhancedLookup;
  protected Boolean enableFeeds;
  protected Boolean enableHistory;
  protected Boolean enableReports;
  protected Boolean enableSearch;
  protected Boolean enableSharing;
  protected Boolean enableStreamingApi;
  // The external string settings are stored and written exactly as given, with no format or length
  // check.
  protected String externalDataSource;
  protected Boolean externalIndexAvailable;
  protected String externalName;
  protected String externalRepository;
  // Uses the same SharingModel enum as sharingModel, but the two are separate elements; setting
  // one never changes the other.
  @XmlSchemaType(name = "string")
  protected SharingModel externalSharingModel;
  @XmlSchemaType(name = "string")
  protected Gender gender;
  protected Boolean household;
  protected String label;
  // Holds a whole CustomField object, marshalled as a nested element rather than a reference by
  // name.
  protected CustomField nameField;
  protected String pluralLabel;
  protected Boolean recordTypeTrackHistory;
  // Nested bound object; it stays null, and is left out, until setSearchLayouts is called.
  protected SearchLayouts searchLayouts;
  @XmlSchemaType(name = "string")
  protected SharingModel sharingModel;
  @XmlSchemaType(name = "string")
  protected StartsWith startsWith;
  @XmlSchemaType(name = "string")
  protected SetupObjectVisibility visibility;
  // Stored and written as given, like the other plain string settings.
  protected String xorgSpoke;

  /**
   * @return actionOverrides
   */
  public List<ActionOverride> getActionOverrides() {
    // Never returns null; the first call stores a new empty list, and later calls return that same
    // list, so additions persist.
    if (actionOverrides == null) {
      actionOverrides = new ArrayList<ActionOverride>();
    }
    return this.actionOverrides;
  }

  /**
   * @return allowInChatterGroups
   */
  public Boolean isAllowInChatterGroups() {
    // Returns the wrapper unchanged; for example, if (obj.isAllowInChatterGroups()) throws
    // NullPointerException when the element was absent, so test for null first.
    return allowInChatterGroups;
  }

  /**
   * @param allowInChatterGroups
   */
  public void setAllowInChatterGroups(Boolean allowInChatterGroups) {
    // Passing null clears the setting so the element is dropped on the next marshal.
    this.allowInChatterGroups = allowInChatterGroups;
  }

  /**
   * @return compactLayoutAssignment
   */
  public String getCompactLayoutAssignment() {
    return compactLayoutAssignment;
  }

  /**
   * @param compactLayoutAssignment
   */
  public void setCompactLayoutAssignment(String compactLayoutAssignment) {
    this.compactLayoutAssignment = compactLayoutAssignment;
  }

  /**
   * @return customHelp
   */
  public String getCustomHelp() {
    return customHelp;
  }

  /**
   * @param customHelp
   */
  public void setCustomHelp(String customHelp) {
    this.customHelp = customHelp;
  }

  /**
   * @return customHelpPage
   */
  public String getCustomHelpPage() {
    return customHelpPage;
  }

  /**
   * @param customHelpPage
   */
  public void setCustomHelpPage(String customHelpPage) {
    this.customHelpPage = customHelpPage;
  }

  /**
   * @return customSettingsType
   */
  public CustomSettingsType getCustomSettingsType() {
    // Null when unset; callers switching on the result must handle null, since a switch on a null
    // enum throws NullPointerException.
    return customSettingsType;
  }

  /**
   * @param customSettingsType
   */
  public void setCustomSettingsType(CustomSettingsType customSettingsType) {
    this.customSettingsType = customSettingsType;
  }

  /**
   * @return deploymentStatus
   */
  public DeploymentStatus getDeploymentStatus() {
    return deploymentStatus;
  }

  /**
   * @param deploymentStatus
   */
  public void setDeploymentStatus(DeploymentStatus deploymentStatus) {
    this.deploymentStatus = deploymentStatus;
  }

  /**
   * @return deprecated
   */
  public Boolean isDeprecated() {
    // May return null as well as true or false, like every Boolean getter in this class.
    return deprecated;
  }

  /**
   * @param deprecated
   */
  public void setDeprecated(Boolean deprecated) {
    this.deprecated = deprecated;
  }

  /**
   * @return description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * @return enableActivities
   */
  public Boolean isEnableActivities() {
    // Reads only this flag; no enable getter looks at any other field.
    return enableActivities;
  }

  /**
   * @param enableActivities
   */
  public void setEnableActivities(Boolean enableActivities) {
    this.enableActivities = enableActivities;
  }

  /**
   * @return enableBulkApi
   */
  public Boolean isEnableBulkApi() {
    return enableBulkApi;
  }

  /**
   * @param enableBulkApi
   */
  public void setEnableBulkApi(Boolean enableBulkApi) {
    this.enableBulkApi = enableBulkApi;
  }

  /**
   * @return enableDivisions
   */
  public Boolean isEnableDivisions() {
    return enableDivisions;
  }

  /**
   * @param enableDivisions
   */
  public void setEnableDivisions(Boolean enableDivisions) {
    this.enableDivisions = enableDivisions;
  }

  /**
   * @return enableEnhancedLookup
   */
  public Boolean isEnableEnhancedLookup() {
    return enableEnhancedLookup;
  }

  /**
   * @param enableEnhancedLookup
   */
  public void setEnableEnhancedLookup(Boolean enableEnhancedLookup) {
    this.enableEnhancedLookup = enableEnhancedLookup;
  }

  /**
   * @return enableFeeds
   */
  public Boolean isEnableFeeds() {
    return enableFeeds;
  }

  /**
   * @param enableFeeds
   */
  public void setEnableFeeds(Boolean enableFeeds) {
    this.enableFeeds = enableFeeds;
  }

  /**
   * @return enableHistory
   */
  public Boolean isEnableHistory() {
    // Returns null, not false, when no history setting was provided.
    return enableHistory;
  }

  /**
   * @param enableHistory
   */
  public void setEnableHistory(Boolean enableHistory) {
    this.enableHistory = enableHistory;
  }

  /**
   * @return enableReports
   */
  public Boolean isEnableReports() {
    return enableReports;
  }

  /**
   * @param enableReports
   */
  public void setEnableReports(Boolean enableReports) {
    this.enableReports = enableReports;
  }

  /**
   * @return enableSearch
   */
  public Boolean isEnableSearch() {
    return enableSearch;
  }

  /**
   * @param enableSearch
   */
  public void setEnableSearch(Boolean enableSearch) {
    this.enableSearch = enableSearch;
  }

  /**
   * @return enableSharing
   */
  public Boolean isEnableSharing() {
    return enableSharing;
  }

  /**
   * @param enableSharing
   */
  public void setEnableSharing(Boolean enableSharing) {
    this.enableSharing = enableSharing;
  }

  /**
   * @return enableStreamingApi
   */
  public Boolean isEnableStreamingApi() {
    return enableStreamingApi;
  }

  /**
   * @param enableStreamingApi
   */
  public void setEnableStreamingApi(Boolean enableStreamingApi) {
    this.enableStreamingApi = enableStreamingApi;
  }

  /**
   * @return externalDataSource
   */
  public String getExternalDataSource() {
    return externalDataSource;
  }

  /**
   * @param externalDataSource
   */
  public void setExternalDataSource(String externalDataSource) {
    this.externalDataSource = externalDataSource;
  }

  /**
   * @return externalIndexAvailable
   */
  public Boolean isExternalIndexAvailable() {
    return externalIndexAvailable;
  }

  /**
   * @param externalIndexAvailable
   */
  public void setExternalIndexAvailable(Boolean externalIndexAvailable) {
    this.externalIndexAvailable = externalIndexAvailable;
  }

  /**
   * @return externalName
   */
  public String getExternalName() {
    return externalName;
  }

  /**
   * @param externalName
   */
  public void setExternalName(String externalName) {
    this.externalName = externalName;
  }

  /**
   * @return externalRepository
   */
  public String getExternalRepository() {
    return externalRepository;
  }

  /**
   * @param externalRepository
   */
  public void setExternalRepository(String externalRepository) {
    this.externalRepository = externalRepository;
  }

  /**
   * @return externalSharingModel
   */
  public SharingModel getExternalSharingModel() {
    // Independent of getSharingModel; the two can hold different values or one can be null.
    return externalSharingModel;
  }

  /**
   * @param externalSharingModel
   */
  public void setExternalSharingModel(SharingModel externalSharingModel) {
    this.externalSharingModel = externalSharingModel;
  }

  /**
   * @return gender
   */
  public Gender getGender() {
    return gender;
  }

  /**
   * @param gender
   */
  public void setGender(Gender gender) {
    this.gender = gender;
  }

  /**
   * @return household
   */
  public Boolean isHousehold() {
    return household;
  }

  /**
   * @param household
   */
  public void setHousehold(Boolean household) {
    this.household = household;
  }

  /**
   * @return label
   */
  public String getLabel() {
    return label;
  }

  /**
   * @param label
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * @return nameField
   */
  public CustomField getNameField() {
    // Returns the stored CustomField itself, so changes made through it show up when this object
    // is marshalled.
    return nameField;
  }

  /**
   * @param nameField
   */
  public void setNameField(CustomField nameField) {
    // Replaces the nested object by reference; passing null removes the nameField element from the
    // output.
    this.nameField = nameField;
  }

  /**
   * @return pluralLabel
   */
  public String getPluralLabel() {
    return pluralLabel;
  }

  /**
   * @param pluralLabel
   */
  public void setPluralLabel(String pluralLabel) {
    this.pluralLabel = pluralLabel;
  }

  /**
   * @return recordTypeTrackHistory
   */
  public Boolean isRecordTypeTrackHistory() {
    return recordTypeTrackHistory;
  }

  /**
   * @param recordTypeTrackHistory
   */
  public void setRecordTypeTrackHistory(Boolean recordTypeTrackHistory) {
    this.recordTypeTrackHistory = recordTypeTrackHistory;
  }

  /**
   * @return searchLayouts
   */
  public SearchLayouts getSearchLayouts() {
    // Same reference semantics as getNameField: the stored SearchLayouts object is returned
    // directly.
    return searchLayouts;
  }

  /**
   * @param searchLayouts
   */
  public void setSearchLayouts(SearchLayouts searchLayouts) {
    this.searchLayouts = searchLayouts;
  }

  /**
   * @return sharingModel
   */
  public SharingModel getSharingModel() {
    // Separate from externalSharingModel; reading one never falls back to the other when it is
    // null.
    return sharingModel;
  }

  /**
   * @param sharingModel
   */
  public void setSharingModel(SharingModel sharingModel) {
    this.sharingModel = sharingModel;
  }

  /**
   * @return startsWith
   */
  public StartsWith getStartsWith() {
    return startsWith;
  }

  /**
   * @param startsWith
   */
  public void setStartsWith(StartsWith startsWith) {
    this.startsWith = startsWith;
  }

  /**
   * @return visibility
   */
  public SetupObjectVisibility getVisibility() {
    // Returns the enum as stored, or null when the visibility element was absent.
    return visibility;
  }

  /**
   * @param visibility
   */
  public void setVisibility(SetupObjectVisibility visibility) {
    this.visibility = visibility;
  }

  /**
   * @return xorgSpoke
   */
  public String getXorgSpoke() {
    return xorgSpoke;
  }

  /**
   * @param xorgSpoke
   */
  public void setXorgSpoke(String xorgSpoke) {
    this.xorgSpoke = xorgSpoke;
  }
}
