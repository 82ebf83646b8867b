package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CustomObject complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomObject", propOrder = {
    "allowInChatterGroups",
    "compactLayoutAssignment",
    "customHelp",
    "customHelpPage",
    "customSettingsType",
    "deprecated",
    "description",
    "enableActivities",
    "enableBulkApi",
    "enableDataTranslation",
    "enableDivisions",
    "enableEnhancedLookup",
    "enableFeeds",
    "enableHistory",
    "enableLicensing",
    "enablePublishStatusTracking",
    "enableReports",
    "enableSearch",
    "enableSharing",
    "enableStreamingApi",
    "externalDataSource",
    "externalIndexAvailable",
    "externalName",
    "externalRepository",
    "fields",
    "household",
    "label",
    "nameField",
    "pluralLabel",
    "recordTypeTrackFeedHistory",
    "recordTypeTrackHistory"
})
public class CustomObject
    extends Metadata
{

    // CustomObject maps the CustomObject complex type with the same field-access rules as
    // CustomField. JAXB reads and writes these fields directly, and the propOrder list fixes
    // element order and must name each field exactly once. Elements of the Metadata superclass
    // come first. label, description and deprecated here are distinct from the like-named fields
    // of the CustomField instances held below.
    protected Boolean allowInChatterGroups;
    // Null in any field leaves its element out when marshalling, while false or an empty string is
    // still written.
    protected String compactLayoutAssignment;
    protected String customHelp;
    protected String customHelpPage;
    // customSettingsType is written as the string its enum maps to, as declared by @XmlSchemaType.
    // An unset value reads as null rather than as a default constant.
    @XmlSchemaType(name = "string")
    protected CustomSettingsType customSettingsType;
    protected Boolean deprecated;
    protected String description;
    // The enable flags are independent Booleans, and setting one never changes another, so any
    // combination can be built and marshalled.
    protected Boolean enableActivities;
    protected Boolean enableBulkApi;
    protected Boolean enableDataTranslation;
    protected Boolean enableDivisions;
    protected Boolean enableEnhancedLookup;
    protected Boolean enableFeeds;
    protected Boolean enableHistory;
    protected Boolean enableLicensing;
    protected Boolean enablePublishStatusTracking;
    protected Boolean enableReports;
    protected Boolean enableSearch;
    protected Boolean enableSharing;
    protected Boolean enableStreamingApi;
    // externalDataSource, externalName, externalRepository and externalIndexAvailable are stored
    // independently. Nothing here checks that they are set together.
    protected String externalDataSource;
    protected Boolean externalIndexAvailable;
    protected String externalName;
    protected String externalRepository;
    // fields has no setter and is filled through getFields(). Each entry is a full CustomField,
    // marshalled as its own fields element with all of that field's set properties.
    protected List<CustomField> fields;
    protected Boolean household;
    protected String label;
    // nameField is a single CustomField written as its own nameField element, separate from the
    // fields list. Nothing here requires or forbids the same instance in both places. If it is in
    // both, it is written twice, once in each position.
    protected CustomField nameField;
    protected String pluralLabel;
    // recordTypeTrackFeedHistory and recordTypeTrackHistory are separate from enableHistory and
    // from the trackHistory flags of the contained CustomField objects. None is derived from
    // another.
    protected Boolean recordTypeTrackFeedHistory;
    protected Boolean recordTypeTrackHistory;

    /**
     * Gets the value of the allowInChatterGroups property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAllowInChatterGroups() {
        // An is-getter returning Boolean is not a readable property to java.beans.Introspector. It
        // returns null when unset, so if (o.isAllowInChatterGroups()) throws NullPointerException
        // for an object read from XML without that element. Boolean.TRUE.equals(...) avoids this.
        return allowInChatterGroups;
    }

    /**
     * Sets the value of the allowInChatterGroups property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAllowInChatterGroups(Boolean value) {
        // Setters keep the argument as given, and null clears the property so its element is
        // omitted.
        this.allowInChatterGroups = value;
    }

    /**
     * Gets the value of the compactLayoutAssignment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCompactLayoutAssignment() {
        return compactLayoutAssignment;
    }

    /**
     * Sets the value of the compactLayoutAssignment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCompactLayoutAssignment(String value) {
        this.compactLayoutAssignment = value;
    }

    /**
     * Gets the value of the customHelp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomHelp() {
        return customHelp;
    }

    /**
     * Sets the value of the customHelp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomHelp(String value) {
        this.customHelp = value;
    }

    /**
     * Gets the value of the customHelpPage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomHelpPage() {
        return customHelpPage;
    }

    /**
     * Sets the value of the customHelpPage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomHelpPage(String value) {
        this.customHelpPage = value;
    }

    /**
     * Gets the value of the customSettingsType property.
     * 
     * @return
     *     possible object is
     *     {@link CustomSettingsType }
     *     
     */
    public CustomSettingsType getCustomSettingsType() {
        return customSettingsType;
    }

    /**
     * Sets the value of the customSettingsType property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomSettingsType }
     *     
     */
    public void setCustomSettingsType(CustomSettingsType value) {
        this.customSettingsType = value;
    }

    /**
     * Gets the value of the deprecated property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDeprecated() {
        return deprecated;
    }

    /**
     * Sets the value of the deprecated property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDeprecated(Boolean value) {
        this.deprecated = value;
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
     * Gets the value of the enableActivities property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableActivities() {
        return enableActivities;
    }

    /**
     * Sets the value of the enableActivities property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableActivities(Boolean value) {
        this.enableActivities = value;
    }

    /**
     * Gets the value of the enableBulkApi property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableBulkApi() {
        return enableBulkApi;
    }

    /**
     * Sets the value of the enableBulkApi property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableBulkApi(Boolean value) {
        this.enableBulkApi = value;
    }

    /**
     * Gets the value of the enableDataTranslation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableDataTranslation() {
        return enableDataTranslation;
    }

    /**
     * Sets the value of the enableDataTranslation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableDataTranslation(Boolean value) {
        this.enableDataTranslation = value;
    }

    /**
     * Gets the value of the enableDivisions property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableDivisions() {
        return enableDivisions;
    }

    /**
     * Sets the value of the enableDivisions property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableDivisions(Boolean value) {
        this.enableDivisions = value;
    }

    /**
     * Gets the value of the enableEnhancedLookup property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableEnhancedLookup() {
        return enableEnhancedLookup;
    }

    /**
     * Sets the value of the enableEnhancedLookup property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableEnhancedLookup(Boolean value) {
        this.enableEnhancedLookup = value;
    }

    /**
     * Gets the value of the enableFeeds property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableFeeds() {
        return enableFeeds;
    }

    /**
     * Sets the value of the enableFeeds property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableFeeds(Boolean value) {
        this.enableFeeds = value;
    }

    /**
     * Gets the value of the enableHistory property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableHistory() {
        return enableHistory;
    }

    /**
     * Sets the value of the enableHistory property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableHistory(Boolean value) {
        this.enableHistory = value;
    }

    /**
     * Gets the value of the enableLicensing property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableLicensing() {
        return enableLicensing;
    }

    /**
     * Sets the value of the enableLicensing property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableLicensing(Boolean value) {
        this.enableLicensing = value;
    }

    /**
     * Gets the value of the enablePublishStatusTracking property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnablePublishStatusTracking() {
        return enablePublishStatusTracking;
    }

    /**
     * Sets the value of the enablePublishStatusTracking property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnablePublishStatusTracking(Boolean value) {
        this.enablePublishStatusTracking = value;
    }

    /**
     * Gets the value of the enableReports property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableReports() {
        return enableReports;
    }

    /**
     * Sets the value of the enableReports property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableReports(Boolean value) {
        this.enableReports = value;
    }

    /**
     * Gets the value of the enableSearch property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableSearch() {
        return enableSearch;
    }

    /**
     * Sets the value of the enableSearch property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableSearch(Boolean value) {
        this.enableSearch = value;
    }

    /**
     * Gets the value of the enableSharing property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableSharing() {
        return enableSharing;
    }

    /**
     * Sets the value of the enableSharing property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableSharing(Boolean value) {
        this.enableSharing = value;
    }

    /**
     * Gets the value of the enableStreamingApi property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnableStreamingApi() {
        return enableStreamingApi;
    }

    /**
     * Sets the value of the enableStreamingApi property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnableStreamingApi(Boolean value) {
        this.enableStreamingApi = value;
    }

    /**
     * Gets the value of the externalDataSource property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExternalDataSource() {
        return externalDataSource;
    }

    /**
     * Sets the value of the externalDataSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExternalDataSource(String value) {
        this.externalDataSource = value;
    }

    /**
     * Gets the value of the externalIndexAvailable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isExternalIndexAvailable() {
        return externalIndexAvailable;
    }

    /**
     * Sets the value of the externalIndexAvailable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setExternalIndexAvailable(Boolean value) {
        this.externalIndexAvailable = value;
    }

    /**
     * Gets the value of the externalName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExternalName() {
        return externalName;
    }

    /**
     * Sets the value of the externalName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExternalName(String value) {
        this.externalName = value;
    }

    /**
     * Gets the value of the externalRepository property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExternalRepository() {
        return externalRepository;
    }

    /**
     * Sets the value of the externalRepository property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExternalRepository(String value) {
        this.externalRepository = value;
    }

    /**
     * Gets the value of the fields property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFields().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CustomField }
     * 
     * 
     */
    public List<CustomField> getFields() {
        // Lazy creation means getFields() never returns null. The first call on an object with no
        // fields stores an empty ArrayList, and an empty list writes no fields elements, so a
        // read-only call does not change the marshalled XML.
        if (fields == null) {
            fields = new ArrayList<CustomField>();
        }
        // The live list is returned, not a copy. Elements are written in list order and duplicates
        // are kept, so adding the same CustomField twice writes two identical fields elements.
        // Replace the contents with clear() and addAll(), since there is no setter.
        return this.fields;
    }

    /**
     * Gets the value of the household property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isHousehold() {
        return household;
    }

    /**
     * Sets the value of the household property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setHousehold(Boolean value) {
        this.household = value;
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
     * Gets the value of the nameField property.
     * 
     * @return
     *     possible object is
     *     {@link CustomField }
     *     
     */
    public CustomField getNameField() {
        // Returns the stored instance, so editing the returned CustomField changes this object's
        // nameField directly.
        return nameField;
    }

    /**
     * Sets the value of the nameField property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomField }
     *     
     */
    public void setNameField(CustomField value) {
        // The caller's instance is kept, not copied. Passing one CustomField to two objects shares
        // it, and a later change through either reference appears in both when they are
        // marshalled.
        this.nameField = value;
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
        // label and pluralLabel are separate strings. Neither is derived from the other, so both
        // must be set for both to be written.
        this.pluralLabel = value;
    }

    /**
     * Gets the value of the recordTypeTrackFeedHistory property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRecordTypeTrackFeedHistory() {
        return recordTypeTrackFeedHistory;
    }

    /**
     * Sets the value of the recordTypeTrackFeedHistory property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRecordTypeTrackFeedHistory(Boolean value) {
        this.recordTypeTrackFeedHistory = value;
    }

    /**
     * Gets the value of the recordTypeTrackHistory property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRecordTypeTrackHistory() {
        return recordTypeTrackHistory;
    }

    /**
     * Sets the value of the recordTypeTrackHistory property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRecordTypeTrackHistory(Boolean value) {
        this.recordTypeTrackHistory = value;
    }

}
