package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML element order and must name every bound field exactly once. A field
 * added without a propOrder entry, or an entry with no field, makes JAXBContext creation fail.
 * Inherited Metadata content is written before these elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomField", propOrder = {
    "businessOwnerGroup",
    "businessOwnerUser",
    "businessStatus",
    "caseSensitive",
    "complianceGroup",
    "customDataType",
    "defaultValue",
    "deprecated",
    "description",
    "displayFormat",
    "displayLocationInDecimal",
    "escapeMarkup",
    "externalDeveloperName",
    "externalId",
    "formula",
    "inlineHelpText",
    "isAIPredictionField",
    "isConvertLeadDisabled",
    "isFilteringDisabled",
    "isNameField",
    "isSortingDisabled",
    "label",
    "length",
    "metadataRelationshipControllingField",
    "populateExistingRows",
    "precision",
    "readOnlyProxy",
    "referenceTargetField",
    "referenceTo",
    "relationshipLabel",
    "relationshipName",
    "relationshipOrder",
    "reparentableMasterDetail",
    "required",
    "restrictedAdminField",
    "scale",
    "startingNumber",
    "stripMarkup",
    "summarizedField",
    "summaryForeignKey",
    "trackFeedHistory",
    "trackHistory",
    "trackTrending",
    "translateData",
    "unique",
    "visibleLines",
    "writeRequiresMasterRead"
})
public class CustomField
    extends Metadata
{

    // With FIELD access, JAXB reads and writes these fields directly, so getters and setters play
    // no part in marshalling. Renaming a field renames its XML element and must be matched in
    // propOrder.
    protected String businessOwnerGroup;
    protected String businessOwnerUser;
    protected String businessStatus;
    // The Boolean wrapper gives three states: true, false, or null. When null, the element is left
    // out of the XML.
    protected Boolean caseSensitive;
    protected String complianceGroup;
    protected String customDataType;
    protected String defaultValue;
    protected Boolean deprecated;
    protected String description;
    protected String displayFormat;
    protected Boolean displayLocationInDecimal;
    protected Boolean escapeMarkup;
    protected String externalDeveloperName;
    protected Boolean externalId;
    protected String formula;
    protected String inlineHelpText;
    protected Boolean isAIPredictionField;
    protected Boolean isConvertLeadDisabled;
    protected Boolean isFilteringDisabled;
    protected Boolean isNameField;
    protected Boolean isSortingDisabled;
    protected String label;
    // Integer fields stay null until set. Unboxing one into an int without a check throws
    // NullPointerException.
    protected Integer length;
    protected String metadataRelationshipControllingField;
    protected Boolean populateExistingRows;
    protected Integer precision;
    protected Boolean readOnlyProxy;
    protected String referenceTargetField;
    protected String referenceTo;
    protected String relationshipLabel;
    protected String relationshipName;
    protected Integer relationshipOrder;
    protected Boolean reparentableMasterDetail;
    protected Boolean required;
    protected Boolean restrictedAdminField;
    protected Integer scale;
    protected Integer startingNumber;
    protected Boolean stripMarkup;
    protected String summarizedField;
    protected String summaryForeignKey;
    protected Boolean trackFeedHistory;
    protected Boolean trackHistory;
    protected Boolean trackTrending;
    protected Boolean translateData;
    protected Boolean unique;
    protected Integer visibleLines;
    protected Boolean writeRequiresMasterRead;

    // Getters return the stored value as is and fill in no defaults, so any of them may return
    // null.
    public String getBusinessOwnerGroup() {
        return businessOwnerGroup;
    }

    /**
     * Sets the value of the businessOwnerGroup property.
     * 
     */
    public void setBusinessOwnerGroup(String value) {
        // There is no validation here; any string, including null, is stored as given.
        this.businessOwnerGroup = value;
    }

    public String getBusinessOwnerUser() {
        return businessOwnerUser;
    }

    /**
     * Sets the value of the businessOwnerUser property.
     * 
     */
    public void setBusinessOwnerUser(String value) {
        this.businessOwnerUser = value;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    /**
     * Sets the value of the businessStatus property.
     * 
     */
    public void setBusinessStatus(String value) {
        this.businessStatus = value;
    }

    // Returns Boolean, not boolean, so a bare if (field.isCaseSensitive()) throws
    // NullPointerException when the value is unset. Boolean.TRUE.equals(...) avoids that.
    public Boolean isCaseSensitive() {
        return caseSensitive;
    }

    /**
     * Sets the value of the caseSensitive property.
     * 
     */
    public void setCaseSensitive(Boolean value) {
        this.caseSensitive = value;
    }

    public String getComplianceGroup() {
        return complianceGroup;
    }

    /**
     * Sets the value of the complianceGroup property.
     * 
     */
    public void setComplianceGroup(String value) {
        this.complianceGroup = value;
    }

    public String getCustomDataType() {
        return customDataType;
    }

    /**
     * Sets the value of the customDataType property.
     * 
     */
    public void setCustomDataType(String value) {
        this.customDataType = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the value of the defaultValue property.
     * 
     */
    public void setDefaultValue(String value) {
        this.defaultValue = value;
    }

    public Boolean isDeprecated() {
        return deprecated;
    }

    /**
     * Sets the value of the deprecated property.
     * 
     */
    public void setDeprecated(Boolean value) {
        this.deprecated = value;
    }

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

    public String getDisplayFormat() {
        return displayFormat;
    }

    /**
     * Sets the value of the displayFormat property.
     * 
     */
    public void setDisplayFormat(String value) {
        this.displayFormat = value;
    }

    public Boolean isDisplayLocationInDecimal() {
        return displayLocationInDecimal;
    }

    /**
     * Sets the value of the displayLocationInDecimal property.
     * 
     */
    public void setDisplayLocationInDecimal(Boolean value) {
        this.displayLocationInDecimal = value;
    }

    public Boolean isEscapeMarkup() {
        return escapeMarkup;
    }

    /**
     * Sets the value of the escapeMarkup property.
     * 
     */
    public void setEscapeMarkup(Boolean value) {
        this.escapeMarkup = value;
    }

    public String getExternalDeveloperName() {
        return externalDeveloperName;
    }

    /**
     * Sets the value of the externalDeveloperName property.
     * 
     */
    public void setExternalDeveloperName(String value) {
        this.externalDeveloperName = value;
    }

    public Boolean isExternalId() {
        return externalId;
    }

    /**
     * Sets the value of the externalId property.
     * 
     */
    public void setExternalId(Boolean value) {
        this.externalId = value;
    }

    public String getFormula() {
        return formula;
    }

    /**
     * Sets the value of the formula property.
     * 
     */
    public void setFormula(String value) {
        this.formula = value;
    }

    public String getInlineHelpText() {
        return inlineHelpText;
    }

    /**
     * Sets the value of the inlineHelpText property.
     * 
     */
    public void setInlineHelpText(String value) {
        this.inlineHelpText = value;
    }

    // The property name itself begins with "is", so the getter reads isIsAIPredictionField.
    // Renaming the field to drop the prefix would also change the XML element name.
    public Boolean isIsAIPredictionField() {
        return isAIPredictionField;
    }

    /**
     * Sets the value of the isAIPredictionField property.
     * 
     */
    public void setIsAIPredictionField(Boolean value) {
        this.isAIPredictionField = value;
    }

    // Same doubled "is" prefix as isIsAIPredictionField, for the same reason.
    public Boolean isIsConvertLeadDisabled() {
        return isConvertLeadDisabled;
    }

    /**
     * Sets the value of the isConvertLeadDisabled property.
     * 
     */
    public void setIsConvertLeadDisabled(Boolean value) {
        this.isConvertLeadDisabled = value;
    }

    public Boolean isIsFilteringDisabled() {
        return isFilteringDisabled;
    }

    /**
     * Sets the value of the isFilteringDisabled property.
     * 
     */
    public void setIsFilteringDisabled(Boolean value) {
        this.isFilteringDisabled = value;
    }

    public Boolean isIsNameField() {
        return isNameField;
    }

    /**
     * Sets the value of the isNameField property.
     * 
     */
    public void setIsNameField(Boolean value) {
        this.isNameField = value;
    }

    public Boolean isIsSortingDisabled() {
        return isSortingDisabled;
    }

    /**
     * Sets the value of the isSortingDisabled property.
     * 
     */
    public void setIsSortingDisabled(Boolean value) {
        this.isSortingDisabled = value;
    }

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

    // length, precision and scale have no range checks. Negative or zero values are stored and
    // marshalled unchanged.
    public Integer getLength() {
        return length;
    }

    /**
     * Sets the value of the length property.
     * 
     */
    public void setLength(Integer value) {
        this.length = value;
    }

    public String getMetadataRelationshipControllingField() {
        return metadataRelationshipControllingField;
    }

    /**
     * Sets the value of the metadataRelationshipControllingField property.
     * 
     */
    public void setMetadataRelationshipControllingField(String value) {
        this.metadataRelationshipControllingField = value;
    }

    public Boolean isPopulateExistingRows() {
        return populateExistingRows;
    }

    /**
     * Sets the value of the populateExistingRows property.
     * 
     */
    public void setPopulateExistingRows(Boolean value) {
        this.populateExistingRows = value;
    }

    public Integer getPrecision() {
        return precision;
    }

    /**
     * Sets the value of the precision property.
     * 
     */
    public void setPrecision(Integer value) {
        this.precision = value;
    }

    public Boolean isReadOnlyProxy() {
        return readOnlyProxy;
    }

    /**
     * Sets the value of the readOnlyProxy property.
     * 
     */
    public void setReadOnlyProxy(Boolean value) {
        this.readOnlyProxy = value;
    }

    public String getReferenceTargetField() {
        return referenceTargetField;
    }

    /**
     * Sets the value of the referenceTargetField property.
     * 
     */
    public void setReferenceTargetField(String value) {
        this.referenceTargetField = value;
    }

    // referenceTo holds a single String here, not a list.
    public String getReferenceTo() {
        return referenceTo;
    }

    /**
     * Sets the value of the referenceTo property.
     * 
     */
    public void setReferenceTo(String value) {
        this.referenceTo = value;
    }

    public String getRelationshipLabel() {
        return relationshipLabel;
    }

    /**
     * Sets the value of the relationshipLabel property.
     * 
     */
    public void setRelationshipLabel(String value) {
        this.relationshipLabel = value;
    }

    public String getRelationshipName() {
        return relationshipName;
    }

    /**
     * Sets the value of the relationshipName property.
     * 
     */
    public void setRelationshipName(String value) {
        this.relationshipName = value;
    }

    public Integer getRelationshipOrder() {
        return relationshipOrder;
    }

    /**
     * Sets the value of the relationshipOrder property.
     * 
     */
    public void setRelationshipOrder(Integer value) {
        this.relationshipOrder = value;
    }

    public Boolean isReparentableMasterDetail() {
        return reparentableMasterDetail;
    }

    /**
     * Sets the value of the reparentableMasterDetail property.
     * 
     */
    public void setReparentableMasterDetail(Boolean value) {
        this.reparentableMasterDetail = value;
    }

    public Boolean isRequired() {
        return required;
    }

    /**
     * Sets the value of the required property.
     * 
     */
    public void setRequired(Boolean value) {
        this.required = value;
    }

    public Boolean isRestrictedAdminField() {
        return restrictedAdminField;
    }

    /**
     * Sets the value of the restrictedAdminField property.
     * 
     */
    public void setRestrictedAdminField(Boolean value) {
        this.restrictedAdminField = value;
    }

    public Integer getScale() {
        return scale;
    }

    /**
     * Sets the value of the scale property.
     * 
     */
    public void setScale(Integer value) {
        this.scale = value;
    }

    public Integer getStartingNumber() {
        return startingNumber;
    }

    /**
     * Sets the value of the startingNumber property.
     * 
     */
    public void setStartingNumber(Integer value) {
        this.startingNumber = value;
    }

    public Boolean isStripMarkup() {
        return stripMarkup;
    }

    /**
     * Sets the value of the stripMarkup property.
     * 
     */
    public void setStripMarkup(Boolean value) {
        this.stripMarkup = value;
    }

    public String getSummarizedField() {
        return summarizedField;
    }

    /**
     * Sets the value of the summarizedField property.
     * 
     */
    public void setSummarizedField(String value) {
        this.summarizedField = value;
    }

    public String getSummaryForeignKey() {
        return summaryForeignKey;
    }

    /**
     * Sets the value of the summaryForeignKey property.
     * 
     */
    public void setSummaryForeignKey(String value) {
        this.summaryForeignKey = value;
    }

    public Boolean isTrackFeedHistory() {
        return trackFeedHistory;
    }

    /**
     * Sets the value of the trackFeedHistory property.
     * 
     */
    public void setTrackFeedHistory(Boolean value) {
        this.trackFeedHistory = value;
    }

    public Boolean isTrackHistory() {
        return trackHistory;
    }

    /**
     * Sets the value of the trackHistory property.
     * 
     */
    public void setTrackHistory(Boolean value) {
        this.trackHistory = value;
    }

    public Boolean isTrackTrending() {
        return trackTrending;
    }

    /**
     * Sets the value of the trackTrending property.
     * 
     */
    public void setTrackTrending(Boolean value) {
        this.trackTrending = value;
    }

    public Boolean isTranslateData() {
        return translateData;
    }

    /**
     * Sets the value of the translateData property.
     * 
     */
    public void setTranslateData(Boolean value) {
        this.translateData = value;
    }

    public Boolean isUnique() {
        return unique;
    }

    /**
     * Sets the value of the unique property.
     * 
     */
    public void setUnique(Boolean value) {
        this.unique = value;
    }

    public Integer getVisibleLines() {
        return visibleLines;
    }

    /**
     * Sets the value of the visibleLines property.
     * 
     */
    public void setVisibleLines(Integer value) {
        this.visibleLines = value;
    }

    // This is the last property, so its element is written last, matching the final propOrder
    // entry.
    public Boolean isWriteRequiresMasterRead() {
        return writeRequiresMasterRead;
    }

    /**
     * Sets the value of the writeRequiresMasterRead property.
     * 
     */
    public void setWriteRequiresMasterRead(Boolean value) {
        this.writeRequiresMasterRead = value;
    }

}
